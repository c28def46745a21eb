/*
 * Binds each order in a list to one row of the student_item layout, filling in name, age, goal,
 * remaining days, month count, comment state, gender icon and portrait. getView reuses a recycled
 * row when it is given one, and it looks up the child views again on every call. The portrait
 * comes from a per-account cache folder on disk. When that file is missing, a background task
 * fetches it and is handed the target file. Tapping the portrait opens the student detail screen,
 * with the account and that row's order as extras.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.net.ImgUpLoadTask;
import com.lanbevio.ui.StudentInfoActivity;

import java.io.File;
import java.util.List;

@SuppressLint({"ViewHolder", "InflateParams"})
public class StudentListAdapter extends BaseAdapter {
	
	private Context context;
	// Read by index on every call to getCount, getItem and getView, so all three see the same
	// list.
	private List<JLOrderBean> orders;
	// Its mobile number names the portrait cache folder, and the object is passed on unchanged to
	// the detail screen.
	private AccountBean account;
	
	public StudentListAdapter(Context context, List<JLOrderBean> orders, AccountBean account){
		this.context = context;
		this.orders = orders;
		this.account = account;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the order in it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A row is only inflated when there is none to recycle. Inflating without a parent
			// means layout params on the row layout's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.student_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.student_item_name);
		ImageView sex = (ImageView) convertView.findViewById(R.id.student_item_sex);
		TextView age = (TextView) convertView.findViewById(R.id.student_item_age);
		TextView obj = (TextView) convertView.findViewById(R.id.student_item_objective);
		TextView sur = (TextView) convertView.findViewById(R.id.student_item_surplus);
		TextView all = (TextView) convertView.findViewById(R.id.student_item_all);
		TextView isComment = (TextView) convertView.findViewById(R.id.student_item_isComment);
		ImageView por = (ImageView) convertView.findViewById(R.id.student_item_portrait);
		final JLOrderBean order = orders.get(position);
		
		name.setText(order.getuNickName());
		age.setText(order.getUage() + "岁");
		obj.setText("要" + order.getOhope());
		
		// 剩余天数，超过5天显示灰色
		int surDay = Integer.parseInt(CommonUtil.isNotEmpty(order.getLastDay()) ? order.getLastDay() : "0");
		// An empty lastDay counts as 0. For example, "7" shows 7 in gray, while "3" or an empty
		// value shows in orange.
		sur.setText(surDay+"");
		if(surDay > 5){
			sur.setTextColor(convertView.getResources().getColor(R.color.text_color_gray));
		}else{
			sur.setTextColor(convertView.getResources().getColor(R.color.orange));
		}
		
		all.setText("("+order.getOmonth()+"个月)");
		
		// 已经评价 1  未评价  0
		if("1".equals(order.getOcomment())){
			isComment.setText("已评价");
			isComment.setTextColor(convertView.getResources().getColor(R.color.text_color_gray));
		}if("0".equals(order.getOcomment())){
			isComment.setText("未评价");
			isComment.setTextColor(convertView.getResources().getColor(R.color.orange));
		}
		
		// "1" shows the female icon and "0" the male icon, the same code AccountBean uses for
		// gender. Any other value leaves the icon as it was.
		if("1".equals(order.getUgender())){
			sex.setImageResource(R.drawable.icon_female);
		}else if("0".equals(order.getUgender())){
			sex.setImageResource(R.drawable.icon_male);
		}
		
		// Marks the row the view shows now, so a download for an earlier row leaves it alone.
		por.setTag(order);
		if(CommonUtil.isNotEmpty(order.getUicon())){
			String address = order.getUicon();
			// The cache file name is the last path segment of the icon address. For example,
			// "img/u/a.jpg" gives "a.jpg", stored under CACHE_PATH + mobile + "/por/".
			String[] strs = address.split("/");
			String fileName = strs[strs.length - 1];
			File f = new File(Constants.Enviroment.CACHE_PATH+account.getMobile()+"/por/"+ fileName);
			if (!f.exists()) {
				// A missing file starts a download of the full address into that path. Two orders
				// whose addresses end in the same name share one cache file.
				ImgUpLoadTask.ImgDownLoadTask task = new ImgUpLoadTask.ImgDownLoadTask(context, f, por);
				task.execute(address);
			} else {
				// A cached file is decoded on the calling thread, which for getView is the UI
				// thread, and then shown at once.
				Bitmap bm = BitmapUtil.tryGetBitmap(
						Constants.Enviroment.CACHE_PATH +account.getMobile()+"/por/"+ fileName, 100, 400 * 100);
				por.setImageBitmap(bm);
			}
		}else{
			// With no icon address the default head image is shown, which also replaces any
			// portrait left on a recycled view.
			por.setImageResource(R.drawable.head);
		}
		// A fresh listener is set on each bind, so a click opens this row's order, captured as the
		// final local above.
		por.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StudentInfoActivity.class);
				// The extras are keyed "account" and "order".
				intent.putExtra("account", account);
				intent.putExtra("order", order);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

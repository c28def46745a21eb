/*
 * Binds JLOrderBeans to student rows showing nickname, age, goal, months, remaining days, gender
 * icon and avatar. In mode 0 each row also has a checkbox whose state is stored on the bean as
 * isCheck "1" or "0". Avatars are looked up in a per-account cache folder and drawn from disk when
 * present; otherwise a download task is started for them. The list passed in is used directly, so
 * checkbox changes are visible to whoever holds it, such as the plan-sending dialog.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.Constants;
import com.lanbevio.net.ImgUpLoadTask;

import java.io.File;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectStudentAdapter extends BaseAdapter {
	private Context context;
	private List<JLOrderBean> orders;
	private AccountBean account;
	/**
	 * 0 shows the checkbox and hides the date and comment-request fields, 1 hides all three, and
	 * other values change no visibility.
	 */
	private int displayMode;
	/**
	 * A single shared holder, refilled on every bind.
	 */
	private ViewHolder holder;
	
	public SelectStudentAdapter(List<JLOrderBean> orders,Context context,int displayMode,AccountBean account) {
		this.orders = orders;
		this.context = context;
		this.account = account;
		this.displayMode = displayMode;
		holder = new ViewHolder();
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
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.student_item, null);
		}
		holder.head = (ImageView) convertView.findViewById(R.id.student_item_portrait);
		holder.name = (TextView) convertView.findViewById(R.id.student_item_name);
		holder.age = (TextView) convertView.findViewById(R.id.student_item_age);
		holder.all = (TextView) convertView.findViewById(R.id.student_item_all);
		holder.box = (CheckBox) convertView.findViewById(R.id.select_student_box);							//复选框
		holder.date = (TextView) convertView.findViewById(R.id.student_item_date);
		holder.objective = (TextView) convertView.findViewById(R.id.student_item_objective);	
		holder.surplus = (TextView) convertView.findViewById(R.id.student_item_surplus);
		holder.sex = (ImageView) convertView.findViewById(R.id.student_item_sex);
		holder.app = (TextView) convertView.findViewById(R.id.student_item_isComment);							//申请评论
		// Visibility is set on each bind for modes 0 and 1 because a recycled view keeps whatever
		// the previous row set.
		if(displayMode==0){
			holder.box.setVisibility(View.VISIBLE);
			holder.date.setVisibility(View.GONE);
			holder.app.setVisibility(View.GONE);
		}else if(displayMode==1){
			holder.box.setVisibility(View.GONE);
			holder.date.setVisibility(View.GONE);
			holder.app.setVisibility(View.GONE);
		}
		final int itemPosition = position;
		holder.name.setText(orders.get(position).getuNickName());
		// Example: age 8 shows as "8岁", a goal X as "要X", and 3 months as "(3个月)".
		holder.age.setText(orders.get(position).getUage() + "岁");
		holder.objective.setText("要" + orders.get(position).getOhope());
		holder.all.setText("(" + orders.get(position).getOmonth() + "个月)");
		holder.surplus.setTextColor(convertView.getResources().getColor(R.color.text_color_gray));
		holder.surplus.setText(orders.get(position).getLastDay());										//剩余天数
		// Gender "1" gets the female icon and "0" the male icon; other values set no icon.
		if("1".equals(orders.get(position).getUgender())){													//女
			holder.sex.setImageResource(R.drawable.icon_female);				
		}else if("0".equals(orders.get(position).getUgender())){											//男
			holder.sex.setImageResource(R.drawable.icon_male);
		}
		//头像
		holder.head.setTag(orders.get(position));
		if(CommonUtil.isNotEmpty(orders.get(position).getUicon())){
			String address = orders.get(position).getUicon();
			// The file name is the last path segment: "img/u/a.jpg" splits into "img", "u" and
			// "a.jpg", so the file is cached as CACHE_PATH + mobile + "/por/a.jpg".
			String[] strs = address.split("/");
			String fileName = strs[strs.length - 1];
			// The cache folder is keyed by the account's mobile number, so each signed-in account
			// has its own avatar folder.
			File f = new File(Constants.Enviroment.CACHE_PATH + account.getMobile() + "/por/" + fileName);
			if(!f.exists()) {															//头像不存在，获取头像
				// When the file is missing, the download task is handed the avatar address, the
				// cache file and the image view.
				ImgUpLoadTask.ImgDownLoadTask task = new ImgUpLoadTask.ImgDownLoadTask(context, f, holder.head);
				task.execute(new String[] { address });
			}else {																	//获取头像
				// When the file is cached, it is decoded from disk with BitmapUtil.tryGetBitmap
				// and shown directly.
				Bitmap bm = BitmapUtil.tryGetBitmap(Constants.Enviroment.CACHE_PATH + account.getMobile() + "/por/" + fileName, 100, 40000);
				holder.head.setImageBitmap(bm);
			}
		}else{
			// With no avatar address, the default head image is shown.
			holder.head.setImageResource(R.drawable.head);
		}
		// Installed before setChecked so a recycled view's old listener cannot write into the
		// previous row's bean.
		holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticked stores "1" and unticked stores "0"; the plan-sending submit sends only to
				// beans holding "1".
				if(isChecked){
					orders.get(itemPosition).setIsCheck("1");
				}else{
					orders.get(itemPosition).setIsCheck("0");
				}
			}
		});
		// A reused view shows this row's own choice.
		holder.box.setChecked("1".equals(orders.get(position).getIsCheck()));
		return convertView;
	}
	
	class ViewHolder{
		public TextView name, age, all,app, objective, surplus, date;
		public ImageView head, sex;		//头像，性别
		public CheckBox box;
	}
}

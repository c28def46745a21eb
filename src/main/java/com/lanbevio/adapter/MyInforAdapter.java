/*
 * Shows one row per MyInforBean with a fixed icon, the sender name, the content and the time, plus
 * a delete button. Deleting removes the item from the list at once, refreshes the list, and then
 * starts PubMessageDeleteTask with the message's ms_id.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.MyInforBean;
import com.lanbevio.net.MyInfoHttpTask;

import java.util.List;

@SuppressLint("ViewHolder")
public class MyInforAdapter extends BaseAdapter {
	
	/**
	 * The list passed to the constructor is stored as is, so deletes here also change the caller's
	 * list.
	 */
	private List<MyInforBean> myInfor;
	public Context context;
	private ImageView img;
	private TextView tv_uName,tv_content,tv_time;
	private Button btn_del;
	
	public MyInforAdapter(List<MyInforBean> myInfor,Context context){
		this.myInfor = myInfor;
		this.context = context;
	}
	@Override
	public int getCount() {
		return myInfor.size();
	}

	@Override
	public Object getItem(int position) {
		return myInfor.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.item_activity_my_infor, null);
		img = (ImageView) view.findViewById(R.id.my_infor_item_img);
		tv_uName = (TextView) view.findViewById(R.id.my_infor_item_uName);
		tv_content = (TextView) view.findViewById(R.id.my_infor_item_content);
		tv_time = (TextView) view.findViewById(R.id.my_infor_item_time);
		btn_del = (Button) view.findViewById(R.id.my_infor_item_del);
		MyInforBean myBean = myInfor.get(position);
		img.setImageResource(R.drawable.img_info);
		tv_uName.setText(myBean.getFromUName());
		tv_content.setText(myBean.getContent());
		tv_time.setText(myBean.getTime());
		// The id and position are captured when the row is bound, so a tap removes the entry at
		// that bind-time position.
		final String msId = myBean.getMs_id();
		final int n =position;
		btn_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removal happens before the delete task starts, so the row disappears whatever
				// the task's outcome.
				myInfor.remove(n);
				// Rebinding after the removal gives later rows new positions, so their captured
				// indexes stay in line with the shortened list.
				notifyDataSetChanged();
				MyInfoHttpTask.PubMessageDeleteTask task = new MyInfoHttpTask.PubMessageDeleteTask(MyInforAdapter.this);
				task.execute(msId);
			}
		});
		return view;
	}

}

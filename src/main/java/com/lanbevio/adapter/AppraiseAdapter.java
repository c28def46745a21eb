/*
 * Draws one row per AppraiseBean with a nickname, the comment text and its time. A second comment
 * and time are filled in only when CM_INFOLAST is not empty.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.AppraiseBean;

import java.util.List;

@SuppressLint({"ViewHolder", "InflateParams"})
public class AppraiseAdapter extends BaseAdapter {

	private List<AppraiseBean> list;
	private Context context;
	// These view fields are overwritten on each getView call, so they hold only the last row
	// drawn.
	private LinearLayout linear_appraise;
	private TextView tv_nickname,tv_appraise,tv_time;//绘制昵称
	private TextView tv_appraise_after,tv_time_after; 
	
	public AppraiseAdapter(List<AppraiseBean> list,Context context){
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so no state carries over from a
		// reused view.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_appraise_item, null);
		linear_appraise = (LinearLayout) view.findViewById(R.id.linear_appraise);
		tv_nickname = (TextView) view.findViewById(R.id.tv_appraise_nickname);
		tv_appraise = (TextView) view.findViewById(R.id.tv_appraise);
		tv_time = (TextView) view.findViewById(R.id.tv_appraise_time);
		
		tv_appraise_after = (TextView) view.findViewById(R.id.tv_appraise_after);
		tv_time_after = (TextView) view.findViewById(R.id.tv_appraise_time_after);
		
		AppraiseBean appBean = list.get(position);
		tv_nickname.setText(appBean.getU_NICKNAME());
		tv_appraise.setText(appBean.getCM_INFO());
		tv_time.setText(appBean.getCM_TIME());
		// CM_INFOLAST must not be null, since equals is called on it; an empty string leaves the
		// second block untouched.
		if(!appBean.getCM_INFOLAST().equals("")){
			// Made visible here because a second comment exists; its text and time are then filled
			// from the LAST fields.
			linear_appraise.setVisibility(LinearLayout.VISIBLE);
			tv_appraise_after.setText(appBean.getCM_INFOLAST());
			tv_time_after.setText(appBean.getCM_TIMELAST());
		}
		return view;
	}

}

/*
 * Shows a plan's days as fixed-size cells with the day number and an optional status icon. A rest
 * day gets the rest icon, a finished day gets the check icon, and any other day hides the icon.
 * Each cell is sized as a square of 80 dip converted to pixels, using Gallery layout params.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.PlanDayBean;
import com.lanbevio.common.CommonUtil;

import java.util.List;

public class PlanDayAdapter extends BaseAdapter {

	private Context context;
	
	private List<PlanDayBean> days;
	
	public PlanDayAdapter(List<PlanDayBean> days, Context context) {
		this.days = days;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so the icon's visibility and image are set on
		// every branch below.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_plan_days, null);
		}
		TextView tvDay = (TextView) convertView.findViewById(R.id.date_num);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.day_icon);
		
		PlanDayBean day = days.get(position);
		// Rest takes priority: a day with both flags set to "1" shows the rest icon, not the
		// check.
		if("1".equals(day.getJpdIsRest()) || "1".equals(day.getJL_OVER())) {
			ivIcon.setVisibility(View.VISIBLE);
			if("1".equals(day.getJpdIsRest())) {
				ivIcon.setImageResource(R.drawable.icon_rest);
			}else if("1".equals(day.getJL_OVER())) {
				ivIcon.setImageResource(R.drawable.icon_check);
			}
		}else {
			ivIcon.setVisibility(View.GONE);
		}
		tvDay.setText(day.getJpdDay());
		// Both sides go through CommonUtil.dip2px with 80 dip, so every cell is square.
		convertView.setLayoutParams(new Gallery.LayoutParams(CommonUtil.dip2px(context, 80.0F), CommonUtil.dip2px(context, 80.0F)));
		return convertView;
	}

}

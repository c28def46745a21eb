/*
 * Shows a list of PlanBean items, one row per plan, with the row's text set to the plan's name. A
 * recycled row keeps its view, and only the text changes.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.PlanBean;

import java.util.List;

/**
 * 计划编辑列表：每行一个计划名称
 */
public class PlanEditAdapter extends BaseAdapter {

	private Context context;
	private List<PlanBean> plans;

	public PlanEditAdapter(Context context, List<PlanBean> plans) {
		this.context = context;
		this.plans = plans;
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null parent drops the row root's XML layout parameters, which the SuppressLint
			// annotation silences for lint.
			convertView = LayoutInflater.from(context).inflate(R.layout.plan_edit_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.plan_edit_item_name);
		tvName.setText(plans.get(position).getName());
		return convertView;
	}
}

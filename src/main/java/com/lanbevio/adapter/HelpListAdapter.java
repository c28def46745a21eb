/*
 * Shows a list of NewsList items, one row per item, with each row's text set to the item's name. A
 * row the list passes back is reused, and only its text is rewritten.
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
import com.lanbevio.bean.NewsList;

import java.util.List;

/**
 * 帮助新闻列表：每行一个新闻标题
 */
public class HelpListAdapter extends BaseAdapter {

	private List<NewsList> list;
	private Context context;

	public HelpListAdapter(List<NewsList> list, Context context) {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent drops the row root's layout parameters from the XML,
			// which is what the SuppressLint annotation above silences for lint.
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_help_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.fragment_help_item_name);
		tvName.setText(list.get(position).getName());
		return convertView;
	}
}

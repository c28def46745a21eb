/*
 * Shows a checklist of ActionBeans, one name and checkbox per row. Each tick is written back to
 * the bean as selected "1" or "0", so the caller can read the choices from the same list it passed
 * in.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.ActionBean;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectChildAdapter extends BaseAdapter {
	private Context context;
	private List<ActionBean> children;
	/**
	 * One holder serves all rows and is refilled on every getView call, so it keeps no per-row
	 * state.
	 */
	private ViewHolder holder;
	
	public SelectChildAdapter(List<ActionBean> children,Context context) {
		this.children = children;
		this.context = context;
		holder = new ViewHolder();
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_select_list, null);
		}
		holder.name = (TextView) convertView.findViewById(R.id.parent_select_list_name);
		holder.addOrDel = (CheckBox) convertView.findViewById(R.id.action_selected);
		final int itemPosition = position;
		holder.name.setText(children.get(itemPosition).getName());
		// Set before setChecked below. A recycled view still carries the previous row's listener,
		// and setChecked would otherwise fire it and write into that other row's bean.
		holder.addOrDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only "1" and "0" are written; when a row is bound, any stored value other than
				// "1" shows the box unchecked.
				if(isChecked){
					children.get(itemPosition).setSelected("1");
				}else{
					children.get(itemPosition).setSelected("0");
				}
			}
		});
		// A reused view shows this row's own choice.
		holder.addOrDel.setChecked("1".equals(children.get(itemPosition).getSelected()));
		return convertView;
	}

	private class ViewHolder{
		private TextView name;
		private CheckBox addOrDel;
	}
}

/*
 * Shows a checklist of ParentActionBeans by their sname, one checkbox per row. Each tick is stored
 * on the bean as selected "1" or "0", so the editing activity can read the picks from the list it
 * passed in.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.ParentActionBean;
import com.lanbevio.ui.PlanFormworkEditActivity;

import java.util.List;

public class SelectParentsAdapter extends BaseAdapter {
	/**
	 * Used here only as the Context for inflating rows.
	 */
	private PlanFormworkEditActivity context;
	private List<ParentActionBean> parents;
	/**
	 * One holder is shared by all rows and overwritten on each bind; it holds no per-row state.
	 */
	private ViewHolder holder;
	
	public SelectParentsAdapter(List<ParentActionBean> parents,PlanFormworkEditActivity context) {
		this.parents = parents;
		this.context = context;
		holder = new ViewHolder();
	}

	@Override
	public int getCount() {
		return parents.size();
	}

	@Override
	public Object getItem(int position) {
		return parents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_select_list, null);
		}
		holder.name = (TextView) convertView.findViewById(R.id.parent_select_list_name);
		holder.addOrDel = (CheckBox) convertView.findViewById(R.id.action_selected);
		final int itemPosition = position;
		holder.name.setText(parents.get(itemPosition).getSname());
		// Installed before setChecked so the old listener a recycled view carries cannot write
		// this row's state into the previous row's bean.
		holder.addOrDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticked stores "1" and unticked stores "0"; on binding, anything but "1" shows as
				// unchecked.
				if(isChecked){
					parents.get(itemPosition).setSelected("1");
				}else{
					parents.get(itemPosition).setSelected("0");
				}
			}
		});
		// A reused view shows this row's own choice.
		holder.addOrDel.setChecked("1".equals(parents.get(itemPosition).getSelected()));
		return convertView;
	}
	
	private class ViewHolder{
		private TextView name;
		private CheckBox addOrDel;
	}
}

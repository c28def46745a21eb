/*
 * Supplies wheel items from an array: each item is a row inflated from itemResource, and its
 * itemTextResource TextView shows the element's toString(). A row the wheel passes back is reused,
 * positions beyond either end get no view, and data set observers are held in a DataSetObservable.
 */
package com.lanbevio.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbevio.R;

/**
 * 数组滚轮适配器：每项显示数组元素的文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;
	/**
	 * Both ids can be replaced through the setters below, but the text id must name a TextView
	 * inside the item layout, or the cast in getItem fails.
	 */
	private int itemResource = R.layout.wheel_text_item;//项的布局
	private int itemTextResource = R.id.text;//布局中显示文字的TextView
	private DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	/**
	 * index must lie in 0 to getItemsCount() - 1, and a null element makes toString() throw.
	 */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(itemTextResource);
		text.setText(items[index].toString());
		return convertView;
	}

	/**
	 * 两端之外的位置留空，没有视图
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}

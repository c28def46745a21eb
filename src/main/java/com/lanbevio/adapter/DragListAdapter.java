/*
 * Backs a reorderable list of strings. Any item also contained in fixed gets a separate layout and
 * is disabled, so it cannot be clicked or long-pressed. move reorders the shared items list in
 * place and refreshes the list.
 */
package com.lanbevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbevio.R;

import java.util.List;

/**
 * 拖动排序列表的适配器，fixed中的项（类别）固定不动
 */
public class DragListAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private List<?> fixed;

	public DragListAdapter(Context context, List<String> items, List<?> fixed) {
		this.context = context;
		this.items = items;
		this.fixed = fixed;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 固定的项不能点，也就不能长按拖动
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isFixed(position);
	}

	public boolean isFixed(int position) {
		// Matching uses contains, so equals decides, and every occurrence of a fixed value is
		// fixed wherever it sits.
		return fixed.contains(items.get(position));
	}

	/**
	 * 把from位置的项移到to位置
	 */
	public void move(int from, int to) {
		// remove shifts the later items left before add inserts, so to is an index into the
		// shortened list: with [A, B, C], move(0, 2) gives [B, C, A].
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 两种行布局，每次重新生成
		View view = LayoutInflater.from(context).inflate(
				isFixed(position) ? R.layout.drag_list_item_tag : R.layout.item_edit, parent, false);
		TextView text = (TextView) view.findViewById(R.id.drag_list_item_text);
		text.setText(items.get(position));
		return view;
	}
}

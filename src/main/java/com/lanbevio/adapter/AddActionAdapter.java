/*
 * Feeds an expandable list for picking actions, with groups drawn from parentAction and children
 * from the matching inner list of childAction at the same index. Each child row shows a name, a
 * rating and a button that starts ToPickUpChildTask with the user id, JPP_ID, the child's S_ID and
 * a running sort number. The sort number starts from the sortNum string and goes up by one after
 * every add from any row, so successive adds get consecutive values.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.net.JL_PlanTask;

import java.util.List;
import java.util.Map;

/**
 * 
 * 加入动作界面所用的适配器
 *
 */
@SuppressLint("InflateParams") 
public class AddActionAdapter extends BaseExpandableListAdapter {

	private Context context;
	
	private AccountBean account;
	
	/**
	 * Indexed in parallel with parentAction: entry i holds the children of group i, so both lists
	 * must be the same length.
	 */
	private List<List<Map<String, String>>> childAction;
	
	private List<Map<String, String>> parentAction;
	
	private String JPP_ID;
	
	/**
	 * Shared by every child row; for example, with sortNum "3" the first add sends "3" and the
	 * next add from any row sends "4".
	 */
	private int count;
	
	/**
	 * Holds only the holder bound last, so click handlers must not read it later.
	 */
	private ChildViewHolder cHolder;
	
	private ParentViewHolder pHolder;
	
	public AddActionAdapter(List<List<Map<String, String>>> childAction, List<Map<String, String>> parentAction, Context context, String JPP_ID, AccountBean account, String sortNum) {
		this.childAction = childAction;
		this.parentAction = parentAction;
		this.context = context;
		this.JPP_ID = JPP_ID;
		this.account = account;
		// Integer.parseInt throws if sortNum is null or not a whole number, so construction fails
		// on such input.
		count = Integer.parseInt(sortNum);
	}
	
	@Override
	public int getGroupCount() {
		return parentAction.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childAction.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentAction.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childAction.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are all 0 and hasStableIds is false, so the list cannot rely on ids
		// to track rows.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Recycled group views keep their holder in the view tag, so the name view is looked up
		// only once.
		if(convertView == null) {
			pHolder =  new ParentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_action_parent, null);
			pHolder.tvPname = (TextView) convertView.findViewById(R.id.add_action_parent_name);
			convertView.setTag(pHolder);
		}else {
			pHolder = (ParentViewHolder) convertView.getTag();
		}
		pHolder.tvPname.setText(parentAction.get(groupPosition).get("P_NAME"));
		return convertView;
	}

	@SuppressLint("NewApi") @Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null) {
			cHolder =  new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_action_child, null);
			cHolder.tvCname = (TextView) convertView.findViewById(R.id.action_child_name);
			cHolder.btAdd = (Button) convertView.findViewById(R.id.add_action);
			cHolder.rbHigh = (RatingBar) convertView.findViewById(R.id.add_action_hard_bar);
			convertView.setTag(cHolder);
		}else {
			cHolder = (ChildViewHolder) convertView.getTag();
		}
		final int p = groupPosition;
		final int c = childPosition;
		// Background, enabled state and text are set on every bind because a recycled view keeps
		// whatever state the row it last showed left on it.
		cHolder.btAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_my_button2));
		cHolder.btAdd.setEnabled(true);
		cHolder.btAdd.setText("加入");
		// Copied into a local because the cHolder field points at another row once the next child
		// is bound.
		final Button button = cHolder.btAdd;
		cHolder.btAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JL_PlanTask.ToPickUpChildTask task = new JL_PlanTask.ToPickUpChildTask(context, button);
				task.execute(account.getUid(), JPP_ID, childAction.get(p).get(c).get("S_ID"), count+"");
				count++;
			}
		});
		// Replaces the text set above, so the button reads "已加入(n)" with n from MypickedNum.
		cHolder.btAdd.setText("已加入(" + childAction.get(groupPosition).get(childPosition).get("MypickedNum") + ")");
		cHolder.rbHigh.setRating(Float.parseFloat(childAction.get(groupPosition).get(childPosition).get("S_HIGH")));
		cHolder.tvCname.setText(childAction.get(groupPosition).get(childPosition).get("S_NAME"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class ParentViewHolder{
		private TextView tvPname;
	}
	
	private class ChildViewHolder{
		private TextView tvCname;
		private Button btAdd;
		private RatingBar rbHigh;
	}
}

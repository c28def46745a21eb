/*
 * Backs a list of training actions held as string maps, drawing each map as either a header row or
 * a detail row depending on its "parent" value. Header rows open AddActionActivity so actions can
 * be added under that entry. Detail rows show the count, sets, intensity label and a rating, open
 * ActionInfoActivity when tapped, and start a delete task for the row's JPC_ID. The
 * PlanFormworkEditActivity starts both screens, the day supplies the JPD_ID extra, and the account
 * supplies the user id.
 */
package com.lanbevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.PlanDayBean;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.net.JL_PlanTask;
import com.lanbevio.ui.ActionInfoActivity;
import com.lanbevio.ui.AddActionActivity;
import com.lanbevio.ui.PlanFormworkEditActivity;

import java.util.List;
import java.util.Map;

/**
 * 
 * PlanFormworkEditActivty中作用列表所用的适配器
 *
 */
public class ActionListAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private int currentParernt;
	
	private AccountBean account;
	
	/**
	 * Used only to inflate row layouts and show the loading toast; screens are started through
	 * activity.
	 */
	private Context context;
	
	private PlanFormworkEditActivity activity;
	
	/**
	 * Supplies getJpdId() for the JPD_ID extra when a header row opens AddActionActivity.
	 */
	private PlanDayBean day;
	
	/**
	 * Each map is one row and holds string values keyed by server field names; a "parent" value of
	 * "1" marks a header row.
	 */
	private List<Map<String, String>> actions;
	
	public ActionListAdapter(List<Map<String, String>> actions, Context context, AccountBean account, PlanFormworkEditActivity activity, PlanDayBean day) {
		this.actions = actions;
		this.context = context;
		this.account = account;
		this.activity  = activity;
		this.day = day;
	}
	
	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public Object getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so header and detail
		// rows never share a recycled layout.
		final Map<String, String> action = actions.get(position);
		View view = null;
		if("1".equals(action.get("parent"))) {
			view = LayoutInflater.from(context).inflate(R.layout.item_action_parent, null);
			TextView tvName = (TextView) view.findViewById(R.id.action_parent_name);
			ImageButton ibAdd = (ImageButton) view.findViewById(R.id.parent_add_child_action);
			// The listener captures this row's map, so its extras come from the row that was
			// tapped even after the list scrolls.
			ibAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, AddActionActivity.class);
					intent.putExtra("account", account);
					intent.putExtra("S_ID", action.get("S_ID"));
					intent.putExtra("JPP_ID", action.get("JPP_ID"));
					intent.putExtra("JPD_ID", day.getJpdId());
					intent.putExtra("S_NAME", action.get("S_NAME"));
					intent.putExtra("childrenNum", action.get("childrenNum"));
					activity.startActivity(intent);
				}
			});
			tvName.setText(action.get("S_NAME"));
		}else {
			view = LayoutInflater.from(context).inflate(R.layout.item_action_child, null);
			TextView tvName = (TextView) view.findViewById(R.id.action_child_name);
			TextView tvNum = (TextView) view.findViewById(R.id.action_child_num);
			TextView tvZu = (TextView) view.findViewById(R.id.action_child_zushu);
			TextView tvQiang = (TextView) view.findViewById(R.id.action_child_qiangdu);
			RatingBar rbHigh = (RatingBar) view.findViewById(R.id.action_hard_bar);
			TextView tvDel = (TextView) view.findViewById(R.id.action_delete);
			LinearLayout click = (LinearLayout) view.findViewById(R.id.ll_click);
			
			click.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The toast reads "loading, please wait" and appears before the info screen
					// starts.
					Toast.makeText(context, "正在加载中，请稍后", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(context, ActionInfoActivity.class);
					intent.putExtra("S_NAME", action.get("S_NAME"));
					intent.putExtra("S_ACIDPART", action.get("S_ACIDPART"));
					intent.putExtra("S_HOLDPART", action.get("S_HOLDPART"));
					intent.putExtra("S_STRESS", action.get("S_STRESS"));
					intent.putExtra("S_WRONGPART", action.get("S_WRONGPART"));
					intent.putExtra("S_VIDEOURL", action.get("S_VIDEOURL"));
					intent.putExtra("S_ERRORVIDEOURL", action.get("S_ERRORVIDEOURL"));
					intent.putExtra("S_CHANGESIDE", action.get("S_CHANGESIDE"));
					intent.putExtra("S_SCREENTYPE", action.get("S_SCREENTYPE"));
					intent.putExtra("S_EXISTERRORVIDEO", action.get("S_EXISTERRORVIDEO"));
					intent.putExtra("S_TRAINPART", action.get("S_TRAINPART"));
					intent.putExtra("S_HOLDTYPE", action.get("S_HOLDTYPE"));
					intent.putExtra("tag", "right");
					activity.startActivity(intent);
				}
			});
			tvDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					JL_PlanTask.JS_JLPLAYC_DELTask task = new JL_PlanTask.JS_JLPLAYC_DELTask(activity);
					// Arguments are the user id, an empty second value and the child's JPC_ID.
					task.execute(account.getUid(), "", action.get("JPC_ID"));
				}
			});
			
			tvName.setText(action.get("S_NAME"));
			// A count of "0" or one that fails CommonUtil.isNotEmpty hides count, sets and
			// intensity together, so only the name and rating remain.
			if("0".equals(action.get("JPC_SETPNUM")) || !CommonUtil.isNotEmpty(action.get("JPC_SETPNUM"))) {
				tvNum.setVisibility(View.GONE);
				tvQiang.setVisibility(View.GONE);
				tvZu.setVisibility(View.GONE);
			}else {
				// A set count of "0" hides the sets label; any other value is shown with the 组
				// suffix, for example "3" becomes "3组".
				if("0".equals(action.get("JPC_SETPZU"))) {
					tvNum.setVisibility(View.VISIBLE);
					tvZu.setVisibility(View.GONE);
				}else {
					tvNum.setVisibility(View.VISIBLE);
					tvZu.setVisibility(View.VISIBLE);
					tvZu.setText(action.get("JPC_SETPZU") +"组");
				}
				// The count and JPC_SETPWEI are joined with no separator, for example "12"
				// followed by the JPC_SETPWEI value.
				tvNum.setText(action.get("JPC_SETPNUM")+action.get("JPC_SETPWEI"));
				// S_TYPE "2" shows no intensity; "0" picks a speed label and any other value picks
				// an effort label.
				if("2".equals(action.get("S_TYPE"))) {
					tvQiang.setVisibility(View.GONE);
				}else{
					tvQiang.setVisibility(View.VISIBLE);
					if("0".equals(action.get("S_TYPE"))) {
						// S_LEVEL "0" and "1" map to the first two labels; any other value,
						// including a missing one, falls to the third label.
						if("0".equals(action.get("S_LEVEL"))) {
							tvQiang.setText("慢速");
						}else if("1".equals(action.get("S_LEVEL"))) {
							tvQiang.setText("匀速");
						}else {
							tvQiang.setText("快速");
						}
					}else {
						if("0".equals(action.get("S_LEVEL"))) {
							tvQiang.setText("轻松");
						}else if("1".equals(action.get("S_LEVEL"))) {
							tvQiang.setText("中等");
						}else {
							tvQiang.setText("突破");
						}
					}
				}
			}
			// S_HIGH must hold a number string, because Float.parseFloat throws on null or on text
			// that is not a number.
			rbHigh.setRating(Float.parseFloat(action.get("S_HIGH")));
		}
		return view;
	}

}

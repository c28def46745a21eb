/*
 * Lists the user's plans and lets the user add a new plan or switch into a reorder mode. Each
 * onStart replaces the shared static plans list with an empty one and starts a JL_PlanTask list
 * request for the account's uid, handing it this fragment and that list. initList shows either a
 * ScrollListviewDelete of plans, whose rows open PlanFormworkEditActivity, or a DragListView of
 * plan names, depending on isEditing. The add button opens MyDialog, which checks the name and day
 * count and starts an add-edit task carrying the current plan count.
 */
package com.lanbevio.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.adapter.DragListAdapter;
import com.lanbevio.adapter.PlanListAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.PlanBean;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.net.JL_PlanTask;
import com.lanbevio.ui.view.DragListView;
import com.lanbevio.ui.view.ScrollListviewDelete;

import java.util.ArrayList;
import java.util.List;

/**
 * 健乐方案编辑界面
 * */
public class ListFragment extends Fragment {
	private LinearLayout llAdd;
	private View rootView;
	private TextView tvToEdit;
	private AccountBean account;
	private ScrollListviewDelete planList;
	private PlanListAdapter adapter;
	/**
	 * Static handle to the most recently created instance, set in onCreateView.
	 */
	public static ListFragment fragment;
	/**
	 * Shared static list, replaced by a new empty list on every onStart before it is passed to the
	 * list request.
	 */
	public static List<PlanBean> plans;
	private DragListAdapter dragListAdapter;
	private DragListView dlvPlan;
	private List<String> list;
	/**
	 * Chooses which of the two list views initList shows. It is reset to false whenever the view
	 * is recreated.
	 */
	private boolean isEditing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_list, container, false);
		isEditing = false;
		fragment = this;
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// account is read here because onStart, which comes after this in the lifecycle, needs its
		// uid.
		account = getActivity().getIntent().getParcelableExtra("account");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		plans = new ArrayList<PlanBean>();
		initView();
		setListeners();
		JL_PlanTask.JLPLAY_ListTask task = new JL_PlanTask.JLPLAY_ListTask(this, plans);
		String[] params = new String[2];
		params[0] = account.getUid();
		params[1] = "";
		task.execute(params);

	}

	public void initList() {
		// Edit mode copies only the plan names, in their current order, into a new list for the
		// drag adapter. No row is held in place, since fixedItems is empty.
		if (isEditing) {
			this.list = new ArrayList<String>();
			for (int i = 0; i < plans.size(); i++) {
				list.add(plans.get(i).getName());
			}
			planList.setVisibility(View.GONE);
			dlvPlan.setVisibility(View.VISIBLE);
			List<Integer> fixedItems = new ArrayList<Integer>();
			dragListAdapter = new DragListAdapter(getActivity(), list,
					fixedItems);
			dlvPlan.setAdapter(dragListAdapter);
		} else {
			planList.setVisibility(View.VISIBLE);
			dlvPlan.setVisibility(View.GONE);
			adapter = new PlanListAdapter(getActivity(), plans, getActivity(),
					this);
			planList = (ScrollListviewDelete) rootView
					.findViewById(R.id.plan_list);
			planList.setAdapter(adapter);
			planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							PlanFormworkEditActivity.class);
					intent.putExtra("account", account);
					// position indexes plans directly, so the adapter's rows must follow the order
					// of plans.
					intent.putExtra("planID", plans.get(position).getId());
					intent.putExtra("planName", plans.get(position).getName());
					startActivity(intent);
				}
			});
		}

	}

	private void initView() {

		llAdd = (LinearLayout) rootView.findViewById(R.id.plan_list_add);
		tvToEdit = (TextView) rootView
				.findViewById(R.id.edit_plan_plan_list_fragment);
		dlvPlan = (DragListView) rootView.findViewById(R.id.plan_list_edit);
		planList = (ScrollListviewDelete) rootView
				.findViewById(R.id.plan_list);

	}

	private void setListeners() {
		tvToEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own label holds the mode. "编辑" switches into edit mode and relabels
				// the button "完成", and any other label switches back.
				if ("编辑".equals(tvToEdit.getText())) {
					isEditing = true;
					tvToEdit.setText("完成");
					initList();
				} else {
					isEditing = false;
					tvToEdit.setText("编辑");
					initList();
				}
			}
		});

		llAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click.
				MyDialog dialog = new MyDialog(getActivity(),
						R.style.MyDialog);
				dialog.show();
			}
		});

	}

	class MyDialog extends Dialog {
		Context context;

		public MyDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_add_plan);
			final EditText etPlanName = (EditText) this
					.findViewById(R.id.plan_name);
			final EditText etPlanDays = (EditText) this
					.findViewById(R.id.plan_days);
			Button btSub = (Button) this.findViewById(R.id.plan_add_submit);
			btSub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String planName = etPlanName.getText().toString().trim();
					String planDays = etPlanDays.getText().toString().trim();
					// Both fields must be non-empty after trimming. The day count must then parse
					// as an int, and values over 30 are refused with a toast while the dialog
					// stays open.
					if (CommonUtil.isNotEmpty(planName)
							&& CommonUtil.isNotEmpty(planDays)) {
						if (Integer.parseInt(planDays) > 30) {
							Toast.makeText(getActivity(), "天数不可超过30天",
									Toast.LENGTH_SHORT).show();
						} else {
							JL_PlanTask.JLPLAY_ADDEDITTask task = new JL_PlanTask.JLPLAY_ADDEDITTask(

							ListFragment.this);
							// The six params are the uid, an empty string, "0", the name, the day
							// count and the current number of plans, e.g. "3" when three plans are
							// loaded.
							String[] params = new String[6];
							params[0] = account.getUid();
							params[1] = "";
							params[2] = "0";
							params[3] = planName;
							params[4] = planDays;
							params[5] = plans.size() + "";
							task.execute(params);
							// The dialog closes as soon as the task starts, without waiting for
							// its result.
							dismiss();
						}
					} else {
						Toast.makeText(getActivity(), "内容填写不完整",
								Toast.LENGTH_SHORT).show();
					}
				}
			} );
		}
	}


}

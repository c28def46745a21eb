/*
 * Shows an editable list of plans and returns to the plan list when cancel is tapped. onAttach
 * keeps the host activity as a ToPlanListListener. onStart finds the cancel view, wires it to that
 * listener, builds two fixed sample plans and binds them through a PlanEditAdapter to the
 * deletable list.
 */
package com.lanbevio.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanbevio.R;
import com.lanbevio.adapter.PlanEditAdapter;
import com.lanbevio.bean.PlanBean;
import com.lanbevio.ui.view.ScrollListviewDelete;

import java.util.ArrayList;
import java.util.List;

public class PlanEditFragment extends Fragment {

	private View view;
	private ScrollListviewDelete planList;
	private TextView cancel;
	
	private List<PlanBean> plans;
	
	private ToPlanListListener toPlanListListener;
	
	/**
	 * 生成视图
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_plan_edit, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 附加到activity中
	 * @see android.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ToPlanListListener, or this cast throws
		// ClassCastException.
		toPlanListListener = (ToPlanListListener) activity;
	}

	@Override
	public void onStart() {
		System.out.println("plan edit start");
		super.onStart();
		// The order matters: initView sets cancel before setListeners uses it, initData builds
		// plans before initList binds them, and initList assigns planList before its click
		// listener is set below.
		initView();
		System.out.println("initView");
		setListeners();
		System.out.println("initl");
		initData();
		System.out.println("initd");
		initList();
		System.out.println("initli");
		
		// Taps on an entry are accepted but do nothing.
		planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		System.out.println("setlis");
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// A new list is built on every start, so the list always shows exactly these two plans
		// after the fragment restarts.
		plans = new ArrayList<PlanBean>();
		PlanBean plan = new PlanBean();
		plan.setName("胸肌胸肌");
		plans.add(plan);
		PlanBean plan1 = new PlanBean();
		plan1.setName("腹肌腹肌");
		plans.add(plan1);
	}
	
	/**
	 * 初始化列表
	 */
	private void initList() {
		planList = (ScrollListviewDelete) view.findViewById(R.id.plan_edit_list);
		planList.setAdapter(new PlanEditAdapter(getActivity(), plans));
	}
	
	/**
	 * 设置监听
	 */
	private void setListeners() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPlanListListener.toPlanList();
			}
		});
	}
	
	private void initView() {
		cancel = (TextView) view.findViewById(R.id.plan_edit_cancel);
	}
	
	/**
	 * The callback the host activity provides; tapping cancel invokes it.
	 */
	public interface ToPlanListListener {
		public void toPlanList();
	}

}

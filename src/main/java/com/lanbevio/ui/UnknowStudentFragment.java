/*
 * Shows the orders for the account in the host activity's Intent and opens ChatRecordActivity for
 * a tapped one. initInfo starts an order-list task with the account uid and the orders field.
 * initList, which implements FragmentInitList, binds a StudentListAdapter over orders to the list
 * view. initInfo runs from onCreateView and again from every onResume, each time with a new orders
 * list.
 */
package com.lanbevio.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbevio.R;
import com.lanbevio.adapter.StudentListAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.inter.FragmentInitList;
import com.lanbevio.net.JLOrderHttpTask;

import java.util.ArrayList;
import java.util.List;

public class UnknowStudentFragment extends Fragment implements FragmentInitList {

	private ListView stusList;
	private StudentListAdapter adapter;
	private List<JLOrderBean> orders;
	private AccountBean account;
	private JLOrderHttpTask.GetJLOrderListTask task;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unknow_students, container, false);
		initInfo();
		return view;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
		initInfo();
	};

	private void initInfo() {
		orders = new ArrayList<JLOrderBean>();
		// Reads the account from the host activity's Intent, so the fragment must be attached and
		// the extra must be present.
		account = this.getActivity().getIntent().getParcelableExtra("account");
		String JL_UID = account.getUid();
		System.out.println(JL_UID);
		task = new JLOrderHttpTask.GetJLOrderListTask(UnknowStudentFragment.this, orders, getActivity());
		// orders is replaced before each request, so a list bound by an earlier initList keeps its
		// old entries until initList runs again.
		task.execute(JL_UID, "0", "2", "");
	};

	@Override
	public void initList() {
		stusList = (ListView) getActivity().findViewById(R.id.unknow_student_list);
		adapter = new StudentListAdapter(getActivity(), orders, account);
		adapter.notifyDataSetChanged();
		stusList.setAdapter(adapter);
		stusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read through the shown list, since orders is replaced when a reload starts.
				JLOrderBean orderBean = (JLOrderBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), ChatRecordActivity.class);
				// The same bean is put under both the "order" and the "orderBean" keys.
				intent.putExtra("order", orderBean);
				intent.putExtra("orderBean", orderBean);
				AccountBean account = getActivity().getIntent().getParcelableExtra("account");
				intent.putExtra("account", account);
				startActivity(intent);
			}
		});
	}
}

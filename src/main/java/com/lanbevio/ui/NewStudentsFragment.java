/*
 * Shows a paged list of orders for the account passed in the host activity's intent, and opens a
 * chat screen for a tapped entry. Each onStart starts a first-page request at offset 0, clears the
 * list and attaches click and scroll listeners. Scrolling to the bottom while idle requests the
 * next page of 12. Every request gets this fragment and the shared newData list, and initList
 * appends newData to orders, the list the adapter shows.
 */
package com.lanbevio.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

/**
 * 学生列表的fragment
 */
public class NewStudentsFragment extends Fragment implements FragmentInitList {

	private ListView stusList;
	private List<JLOrderBean> orders;
	private List<JLOrderBean> newData;
	private JLOrderHttpTask.GetJLOrderListTask task;
	private int indexPage;
	private StudentListAdapter adapter;
	private AccountBean account;
	
	/**
	 * 初始界面
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 加载布局
		View view = inflater.inflate(R.layout.fragment_new_students, container, false);
		// The account is read once here and reused by initInfo and the scroll listener for each
		// request's uid.
		account = getActivity().getIntent().getParcelableExtra("account");
		// 初始化适配器
		orders = new ArrayList<JLOrderBean>();
		newData = new ArrayList<JLOrderBean>();
		// orders is handed to the adapter, so code that changes orders calls notifyDataSetChanged
		// afterwards.
		adapter = new StudentListAdapter(getActivity(), orders, account);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 绑定适配器
	 * @see android.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		initInfo();
		// 初始化数据
		indexPage = 1;
		orders.clear();
		adapter.notifyDataSetChanged();
		// 初始化列表
		stusList = (ListView) getActivity().findViewById(R.id.new_student_list);
		stusList.setAdapter(adapter);
		stusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 点击列表条目进入聊天界面
			 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JLOrderBean orderBean = orders.get(position);
				Intent intent = new Intent(getActivity(), ChatRecordActivity.class);
				// The same bean is passed under both "order" and "orderBean", together with the
				// account.
				intent.putExtra("order", orders.get(position));
				intent.putExtra("orderBean", orderBean);
				AccountBean account = getActivity().getIntent().getParcelableExtra("account");
				intent.putExtra("account", account);
				startActivity(intent);
			}
		});
		
		stusList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滑动停止时加载
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到底部且上次加载的数据不少于12条则继续加载
				if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && view.getLastVisiblePosition() == view.getCount() - 1 && newData.size() >= 12) {
					newData.clear();
					// 启动异步任务
					task = new JLOrderHttpTask.GetJLOrderListTask(NewStudentsFragment.this, newData, getActivity());
					// The offset is indexPage*12: the first scroll sends 12 and moves indexPage to
					// 2, and the next sends 24.
					task.execute(account.getUid(), String.valueOf(indexPage * 12), "0", "");
					indexPage++;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		super.onStart();
	}
	
	/**
	 * 异步任务
	 */
	private void initInfo() {
		// 初始化数据和异步任务
		newData.clear();
		String JL_UID = account.getUid();
		System.out.println(JL_UID);
		task = new JLOrderHttpTask.GetJLOrderListTask(this, newData, getActivity());
		// 执行异步任务，初次加载数据
		task.execute(JL_UID, "0", "0", "");
	}
	
	/**
	 * 实现界面的创建接口，刷新数据
	 * @see com.lanbevio.inter.FragmentInitList#initList()
	 */
	@Override
	public void initList() {
		// newData is not cleared here, so its size still reflects the last page for the scroll
		// check.
		orders.addAll(newData);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		System.out.println(orders.size());
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("new onCreate");
		super.onCreate(savedInstanceState);
	}
	
}

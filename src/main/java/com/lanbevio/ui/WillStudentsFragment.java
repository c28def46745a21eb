/*
 * Lists an account's orders in a paged ListView. Two lists work together: orders backs the
 * adapter, and newData receives each page fetched by GetJLOrderListTask, which is given this
 * fragment as its FragmentInitList. initList appends newData to orders and refreshes the list.
 * onStart reloads from the first page and installs the listeners: a tap opens ChatRecordActivity
 * for that order, and reaching the last row after a full page fetches the next one.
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
 * 
 * @Description:意向学员界面
 *
 */
public class WillStudentsFragment extends Fragment implements FragmentInitList{
	private StudentListAdapter adapter;
	private AccountBean account;
	private ListView stusList;
	/**
	 * newData is a staging buffer for one page; it is cleared before each request so that initList
	 * appends only the new rows.
	 */
	private List<JLOrderBean> newData, orders;
	private JLOrderHttpTask.GetJLOrderListTask task;
	/**
	 * Counts pages already requested; it is reset to 1 whenever onStart reloads.
	 */
	private int indexPage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_will_students, container, false);
		account = getActivity().getIntent().getParcelableExtra("account");
		newData = new ArrayList<JLOrderBean>();
		orders = new ArrayList<JLOrderBean>();
		adapter = new StudentListAdapter(getActivity(), orders, account);
		stusList = (ListView) view.findViewById(R.id.will_student_list);
		stusList.setAdapter(adapter);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs every time the fragment becomes visible, so coming back to it discards the
		// loaded rows and fetches page one again.
		initInfo();
		indexPage =1;
		stusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					JLOrderBean orderBean = orders.get(position);

					Intent intent = new Intent(getActivity(), ChatRecordActivity.class);
				// The same order is attached under both "order" and "orderBean".
				intent.putExtra("order", orders.get(position));
					intent.putExtra("orderBean", orderBean);
				AccountBean account = getActivity().getIntent().getParcelableExtra("account");
				intent.putExtra("account",account);
				startActivity(intent);
			}
		});
		stusList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
				// 滚动到底部且上一页已满时加载下一页
				if(state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&v.getLastVisiblePosition() == (v.getCount() - 1)&&newData.size() >=12){
					newData.clear();
					task = new JLOrderHttpTask.GetJLOrderListTask(WillStudentsFragment.this, newData, getActivity());
					task.execute(account.getUid(),indexPage*12+"","1","");
					indexPage++;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			
		});
	}
	 // request orders information from server.
    private void initInfo() {
        String  JL_UID = account.getUid();

            System.out.println(JL_UID);

        newData.clear();
        orders.clear();
        adapter.notifyDataSetChanged();
        // An earlier request still running would add its rows after this reload.
        if (task != null) {
            // Cancelling stops an earlier request's rows from being appended after the lists have
            // been cleared.
            task.cancel(true);
        }
        task = new JLOrderHttpTask.GetJLOrderListTask(this, newData, getActivity());
        // "0" starts the same series of multiples of 12 that the scroll listener continues.
        task.execute(JL_UID, "0", "1","");
    }

	@Override
	public void initList() {
		// Appends rather than replaces, so earlier pages stay above the new rows.
		orders.addAll(newData);
		adapter.notifyDataSetChanged();
	}
}

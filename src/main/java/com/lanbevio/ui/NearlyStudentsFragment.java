package com.lanbevio.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lanbevio.R;
import com.lanbevio.adapter.ChatHistoryAdapter;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.net.ChatHistoryListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近聊天的学员：环信会话列表，点击进入聊天
 */
public class NearlyStudentsFragment extends Fragment {

	private ListView stusList;
	private List<EMConversation> conversations;
	private ChatHistoryAdapter adapter;
	private AccountBean account;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearly_students, container, false);
		account = getActivity().getIntent().getParcelableExtra("account");
		conversations = new ArrayList<EMConversation>();
		adapter = new ChatHistoryAdapter(getActivity(), conversations, this, account);
		stusList = (ListView) view.findViewById(R.id.chat_nearly_student_list);
		stusList.setAdapter(adapter);
		stusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 先取学员信息，取回后由openChat进入聊天
				ChatHistoryListTask.GetIconViaPhoneNumTask2 task = new ChatHistoryListTask.GetIconViaPhoneNumTask2(
						new JLOrderBean(), NearlyStudentsFragment.this);
				task.execute(conversations.get(position).getUserName(), "1");
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 重新加载最近会话
	 */
	public void refresh() {
		conversations.clear();
		conversations.addAll(EMChatManager.getInstance().getAllConversations());
		adapter.notifyDataSetChanged();
	}

	/**
	 * GetIconViaPhoneNumTask2取回学员信息后进入聊天界面
	 */
	public void openChat(JLOrderBean bean) {
		Intent intent = new Intent(getActivity(), ChatRecordActivity.class);
		intent.putExtra("orderBean", bean);
		intent.putExtra("account", account);
		startActivity(intent);
	}
}

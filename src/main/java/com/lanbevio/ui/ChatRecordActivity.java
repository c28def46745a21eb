package com.lanbevio.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.common.ActivityUtil;
import com.lanbevio.common.CommonUtil;

/**
 * 聊天界面：与一名学员（环信用户名为学员手机号）的单聊
 */
public class ChatRecordActivity extends Activity {
	/**
	 * The chat screen in the foreground, null when none is: MainActivity passes a new message on
	 * to this screen only when it comes from getToChatUsername().
	 */
	public static ChatRecordActivity activityInstance;
	private AccountBean account;
	private JLOrderBean orderBean;
	private String toChatUsername;
	private EMConversation conversation;
	private ListView lvRecord;
	private EditText etContent;
	private MessageAdapter adapter;
	private NewMessageBroadcastReceiver msgReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_record);
		ActivityUtil.activities.add(this);
		account = getIntent().getParcelableExtra("account");
		orderBean = getIntent().getParcelableExtra("orderBean");
		// 转发时由SelectStuActivity给出学员手机号
		toChatUsername = getIntent().getStringExtra("userId");
		if (toChatUsername == null) {
			toChatUsername = orderBean.getuMobile();
		}
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		initView();
		// 转发消息
		String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		if (forwardMsgId != null) {
			EMChatManager.getInstance().sendTextMessage(toChatUsername,
					EMChatManager.getInstance().getMessage(forwardMsgId).getText());
		}
		// 注册接收消息广播，优先级低于MainActivity
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(2);
		registerReceiver(msgReceiver, intentFilter);
	}

	private void initView() {
		TextView tvName = (TextView) findViewById(R.id.tv_chat_realname);
		tvName.setText(CommonUtil.isNotEmpty(orderBean.getuNickName()) ? orderBean.getuNickName() : toChatUsername);
		lvRecord = (ListView) findViewById(R.id.listview_chat_record);
		etContent = (EditText) findViewById(R.id.et_chat_record_content);
		adapter = new MessageAdapter();
		lvRecord.setAdapter(adapter);
		((ImageButton) findViewById(R.id.chat_title_icon_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btn_chat_record_send)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString();
				if (CommonUtil.isNotEmpty(content)) {
					EMChatManager.getInstance().sendTextMessage(toChatUsername, content);
					etContent.setText("");
					showMessages();
				}
			}
		});
		// 长按消息转发
		lvRecord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChatRecordActivity.this, SelectStuActivity.class);
				intent.putExtra("forward_msg_id", conversation.getAllMessages().get(position).getMsgId());
				intent.putExtra("account", account);
				startActivity(intent);
				return true;
			}
		});
		// 查看学员订单
		((Button) findViewById(R.id.chat_icon_more)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatRecordActivity.this, MyInforDetailActivity.class);
				intent.putExtra("flag", "1");
				intent.putExtra("u_id", orderBean.getUid());
				intent.putExtra("jluid", account.getUid());
				startActivity(intent);
			}
		});
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/** Shows the conversation up to its latest message, all of it read. */
	private void showMessages() {
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		lvRecord.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityInstance = this;
		showMessages();
	}

	@Override
	protected void onPause() {
		activityInstance = null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}

	// 新消息广播接收者：本聊天对象的消息在此显示
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (toChatUsername.equals(intent.getStringExtra("from"))) {
				abortBroadcast();
				showMessages();
			}
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// 0：收到的消息（左），1：发出的消息（右）
		@Override
		public int getItemViewType(int position) {
			return toChatUsername.equals(conversation.getAllMessages().get(position).getFrom()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean received = getItemViewType(position) == 0;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatRecordActivity.this).inflate(
						received ? R.layout.activity_chat_record_left : R.layout.activity_chat_record_right, parent, false);
			}
			TextView content = (TextView) convertView.findViewById(received ? R.id.user_chat_from_content : R.id.user_chat_to_content);
			content.setText(conversation.getAllMessages().get(position).getText());
			return convertView;
		}
	}
}

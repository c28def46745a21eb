/*
 * Lists recent chat conversations, one row per conversation, with the other party's user name as
 * the row title. Each row is built or reused through a ViewHolder kept in the view's tag. It is
 * then reset and handed to a new ChatHistoryListTask, which gets the fragment, the account, the
 * context and the mobile, and fills the holder's views asynchronously.
 */
package com.lanbevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.lanbevio.R;
import com.lanbevio.bean.AccountBean;
import com.lanbevio.net.ChatHistoryListTask;
import com.lanbevio.ui.NearlyStudentsFragment;

import java.util.List;

/**
 * 最近聊天的学员列表：每行一个会话，学员信息由ChatHistoryListTask按手机号获取
 */
public class ChatHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<EMConversation> conversations;
	private NearlyStudentsFragment fragment;
	private AccountBean account;

	public ChatHistoryAdapter(Context context, List<EMConversation> conversations, NearlyStudentsFragment fragment,
			AccountBean account) {
		this.context = context;
		this.conversations = conversations;
		this.fragment = fragment;
		this.account = account;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new task starts on every call, including each time a row scrolls back into view, so the
	 * student lookup runs once per bind rather than once per conversation.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches the seven child views so later binds skip findViewById; it is stored
		// as the view's tag and read back on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_nearly_chat_item, parent, false);
			holder = new ViewHolder();
			holder.por = (ImageView) convertView.findViewById(R.id.chat_student_item_por);
			holder.name = (TextView) convertView.findViewById(R.id.chat_student_item_name);
			holder.sex = (ImageView) convertView.findViewById(R.id.chat_student_item_sex);
			holder.age = (TextView) convertView.findViewById(R.id.chat_student_item_age);
			holder.obj = (TextView) convertView.findViewById(R.id.chat_student_item_objective);
			holder.all = (TextView) convertView.findViewById(R.id.chat_student_item_all);
			holder.comment = (TextView) convertView.findViewById(R.id.chat_student_item_isComment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 学员的环信用户名即手机号，先显示手机号，学员信息取回后替换
		String mobile = conversations.get(position).getUserName();
		holder.name.setText(mobile);
		// 复用的行先清空上一个学员的信息
		holder.por.setImageResource(R.drawable.head);
		holder.sex.setImageDrawable(null);
		holder.age.setText("");
		holder.obj.setText("");
		holder.all.setText("");
		holder.comment.setText("");
		// The mobile goes to the task twice, once in its constructor and once as the first execute
		// argument, with "1" as the second argument.
		ChatHistoryListTask task = new ChatHistoryListTask(fragment, holder, account, context, mobile);
		task.execute(mobile, "1");
		return convertView;
	}

	/**
	 * Fields are public so that ChatHistoryListTask, in another package, can write to them.
	 */
	public static class ViewHolder {
		public ImageView por;
		public TextView name;
		public ImageView sex;
		public TextView age;
		public TextView obj;
		public TextView all;
		public TextView comment;
	}
}

/*
 * Turns each new-message broadcast into a notification. It reads the sender from the "from" extra,
 * loads the message through the chat manager by the "msgid" extra, and posts the message text with
 * the sender in the title. getInstance lazily creates one shared instance and hands it out.
 */
package com.lanbevio.huanxin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lanbevio.R;

/**
 * 新消息广播接收者：通知栏提示新消息及其发送方
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver {
	private static final int NOTIFY_ID = 1;
	private static NewMessageBroadcastReceiver instance;

	public static NewMessageBroadcastReceiver getInstance() {
		if (instance == null) {
			instance = new NewMessageBroadcastReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 消息发送方
		String from = intent.getStringExtra("from");
		EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("来自" + from + "的新消息")
				.setContentText(message.getText())
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is always NOTIFY_ID, so each new message replaces the previous notification
		// rather than adding another, and auto-cancel removes it when tapped.
		manager.notify(NOTIFY_ID, notification);
	}
}

/*
 * Stand-in for the EaseMob chat SDK, which is not to be had: written from this app's calls only.
 * The messages between the signed-in user and one other user, oldest first.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	/** Marks the messages read here and, when some were unread, on the chat service. */
	public void markAllMessagesAsRead() {
		if (getUnreadMsgCount() > 0) {
			for (EMMessage message : messages) {
				message.unread = false;
			}
			EMChatManager.getInstance().markRead(userName);
		}
	}
}

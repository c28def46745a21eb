/*
 * Stand-in for the EaseMob chat SDK, which is not to be had: written from this app's calls only.
 * One text message between two chat users (user names are mobile numbers).
 */
package com.easemob.chat;

public class EMMessage {
	public enum ChatType {
		Chat
	}

	private final String msgId;
	private final String from;
	private final String to;
	private final String text;
	boolean unread;

	EMMessage(String msgId, String from, String to, String text, boolean unread) {
		this.msgId = msgId;
		this.from = from;
		this.to = to;
		this.text = text;
		this.unread = unread;
	}

	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}

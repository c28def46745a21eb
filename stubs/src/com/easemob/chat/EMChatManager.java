/*
 * Stand-in for the EaseMob chat SDK, which is not to be had: written from this app's calls only.
 * Talks to the chat paths of the service stand-in (stubs.service.ChatMethods). After login it
 * loads the user's history into conversations kept in memory and polls for the messages addressed
 * to the user: a Handler on the main looper runs the poll at once and then every POLL_MILLIS, each
 * poll's call runs in an AsyncTask; every new message is stored in its conversation and announced
 * by an ordered broadcast of getNewMessageBroadcastAction() with extras "msgid" and "from".
 */
package com.easemob.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMChatManager {
	static final int POLL_MILLIS = 3000;
	private static final String SERVICE = "http://service.example/ServiceAPI/EaseMob.asmx/";
	private static final EMChatManager instance = new EMChatManager();

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Conversations by the other user's name, the one with the latest message last. */
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private String currentUser;

	private final Runnable poll = new Runnable() {
		public void run() {
			new ReceiveTask(currentUser).execute();
		}
	};

	public static EMChatManager getInstance() {
		return instance;
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	/** Makes the account on the chat service; blocks, so call it off the main thread. */
	public void createAccountOnServer(String user, String password) throws EaseMobException {
		String result = call("ChatRegister", "user", user, "password", password);
		if ("".equals(result)) {
			throw new EaseMobException(-1001, "no network");
		}
		if ("-1015".equals(result)) {
			throw new EaseMobException(-1015, "user already exists");
		}
	}

	/**
	 * Signs in: on success the user's history is loaded, callback.onSuccess() runs and polling
	 * starts; otherwise onError(-1001, ...) without network or onError(-1005, ...) for a wrong user
	 * or password. The callback runs on the main thread.
	 */
	public void login(final String user, final String password, final EMCallBack callback) {
		new AsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... params) {
				String result = call("ChatLogin", "user", user, "password", password);
				String history = "1".equals(result) ? call("ChatHistory", "user", user) : "";
				return new String[] { result, history };
			}

			@Override
			protected void onPostExecute(String[] result) {
				if ("1".equals(result[0])) {
					logout();
					currentUser = user;
					for (EMMessage message : parse(result[1])) {
						add(message);
					}
					callback.onSuccess();
					poll.run();
				} else if ("".equals(result[0])) {
					callback.onError(-1001, "no network");
				} else {
					callback.onError(-1005, "wrong user name or password");
				}
			}
		}.execute();
	}

	public void logout() {
		handler.removeCallbacks(poll);
		currentUser = null;
		conversations.clear();
	}

	/** The conversation with a user, made empty when there is none yet. */
	public EMConversation getConversation(String userName) {
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	/** The conversations that hold messages, the one with the latest message first. */
	public List<EMConversation> getAllConversations() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : conversations.values()) {
			if (!conversation.getAllMessages().isEmpty()) {
				list.add(0, conversation);
			}
		}
		return list;
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			for (EMMessage message : conversation.getAllMessages()) {
				if (message.getMsgId().equals(msgId)) {
					return message;
				}
			}
		}
		return null;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Sends a text from the signed-in user: stored in its conversation at once, sent in the background. */
	public EMMessage sendTextMessage(String to, String text) {
		final EMMessage message = new EMMessage(UUID.randomUUID().toString(), currentUser, to, text, false);
		add(message);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return call("ChatSend", "msgId", message.getMsgId(), "from", message.getFrom(), "to",
						message.getTo(), "body", message.getText());
			}
		}.execute();
		return message;
	}

	void markRead(final String userName) {
		final String user = currentUser;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return call("ChatRead", "user", user, "from", userName);
			}
		}.execute();
	}

	/** Puts a message in the conversation with the other user, which becomes the latest one. */
	private void add(EMMessage message) {
		String other = message.getFrom().equals(currentUser) ? message.getTo() : message.getFrom();
		EMConversation conversation = conversations.remove(other);
		if (conversation == null) {
			conversation = new EMConversation(other);
		}
		conversation.getAllMessages().add(message);
		conversations.put(other, conversation);
	}

	/** Messages of a JSON array of the service's rows; unread when addressed to the user and not read. */
	private List<EMMessage> parse(String json) {
		List<EMMessage> messages = new ArrayList<EMMessage>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject row = array.getJSONObject(i);
				messages.add(new EMMessage(row.getString("msgId"), row.getString("from"), row.getString("to"),
						row.getString("body"), row.getString("to").equals(currentUser) && "0".equals(row.getString("read"))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messages;
	}

	/** One poll: the messages waiting for the user, then the next poll. */
	private class ReceiveTask extends AsyncTask<Void, Void, String> {
		private final String user;

		ReceiveTask(String user) {
			this.user = user;
		}

		@Override
		protected String doInBackground(Void... params) {
			return call("ChatReceive", "user", user);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!user.equals(currentUser)) {
				return;
			}
			for (EMMessage message : parse(result)) {
				add(message);
				Intent intent = new Intent(getNewMessageBroadcastAction());
				intent.putExtra("msgid", message.getMsgId());
				intent.putExtra("from", message.getFrom());
				EMChat.getInstance().context.sendOrderedBroadcast(intent, null);
			}
			handler.postDelayed(poll, POLL_MILLIS);
		}
	}

	/** Posts a form to a chat path; the reply's value, or "" when the service cannot be reached. */
	private static String call(String method, String... fields) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVICE + method).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			String reply = bytes.toString("UTF-8");
			return reply.substring(reply.indexOf('>', reply.indexOf("<string")) + 1, reply.lastIndexOf("</string>"));
		} catch (IOException e) {
			return "";
		}
	}
}

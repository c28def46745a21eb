/*
 * Drives the coach's chat flow through the real screens: signing in from the login screen, the
 * recent-chats tab with its notification and unread count, a chat's history, sending and live
 * arrival of messages, forwarding through the student picker and its confirm dialog, and opening a
 * student's order from a chat. Every test signs in through nearlyTab, directly or through openRow,
 * which stores the main screen in the main field that later helpers read. A student's new message
 * is simulated by adding a row to the service's chatMessages table and advancing the main looper
 * three seconds. Assertions check both the views and the service rows.
 */
package com.lanbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lanbevio.ui.AlertDialog;
import com.lanbevio.ui.ChatRecordActivity;
import com.lanbevio.ui.LoginActivity;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.MyInforDetailActivity;
import com.lanbevio.ui.SelectStuActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends ServiceTest {
	/**
	 * Main screen from the latest nearlyTab call; null at the start of each test, which is how
	 * openRow decides whether it must sign in first.
	 */
	private MainActivity main;

	/** A chat screen left open by an earlier test is gone with that test's app. */
	@Test
	public void afterSignInTheWaitingMessageIsAnnouncedAndListedUnread() {
		// nearlyTab has already signed in, so the notification for the message waiting on the
		// service is posted by now; get(0) takes the first posted one.
		ListView list = nearlyTab();
		Notification notice = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("来自13900000101的新消息", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("王教练您好，我想咨询一下减脂课程。", notice.extras.getString(Notification.EXTRA_TEXT));
		// Three conversations are listed; row 2's objective, course length and comment state are
		// joined into one string to compare at once.
		assertEquals(3, list.getCount());
		assertEquals("小林", text(list.getChildAt(0), R.id.chat_student_item_name));
		assertEquals("阿杰", text(list.getChildAt(2), R.id.chat_student_item_name));
		assertEquals("31岁", text(list.getChildAt(2), R.id.chat_student_item_age));
		assertEquals("要减脂(1个月)未评价", text(list.getChildAt(2), R.id.chat_student_item_objective)
				+ text(list.getChildAt(2), R.id.chat_student_item_all) + text(list.getChildAt(2), R.id.chat_student_item_isComment));
		// Only the one waiting message counts as unread.
		assertEquals(1, main.getUnreadMsgCountTotal());
	}

	@Test
	public void chatShowsHistorySendsKeepsTextMarksReadAndShowsNewMessages() {
		ActivityController<ChatRecordActivity> controller = openRow(0);
		ChatRecordActivity chat = controller.get();
		// Opening the chat shows its single history message, brings the unread total to 0 and sets
		// the service row seed-3 to read "1".
		assertEquals("小林", text(chat.getWindow().getDecorView(), R.id.tv_chat_realname));
		assertEquals(List.of("王教练您好，我想咨询一下减脂课程。"), messages(chat));
		assertEquals(0, main.getUnreadMsgCountTotal());
		assertEquals("1", stub.find("chatMessages", "msgId", "seed-3").get("read"));
		((EditText) chat.findViewById(R.id.et_chat_record_content)).setText("你好，减脂课程每月300元。");
		// Sending clears the input box and stores the message on the service addressed to row 0's
		// student.
		chat.findViewById(R.id.btn_chat_record_send).performClick();
		assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_chat_record_content));
		assertEquals("13900000101", stub.find("chatMessages", "body", "你好，减脂课程每月300元。").get("to"));
		// Leaving by the back icon and destroying the controller, then reopening row 0, shows the
		// sent text is reloaded from history as the second entry and drawn in the outgoing view
		// user_chat_to_content.
		chat.findViewById(R.id.chat_title_icon_back).performClick();
		controller.pause().stop().destroy();
		chat = openRow(0).get();
		assertEquals(List.of("王教练您好，我想咨询一下减脂课程。", "你好，减脂课程每月300元。"), messages(chat));
		assertEquals("你好，减脂课程每月300元。", text(((ListView) chat.findViewById(R.id.listview_chat_record)).getChildAt(1), R.id.user_chat_to_content));
		// A message from the student whose chat is open joins the list at index 2 and leaves the
		// unread total at 0.
		arrives("seed-9", "13900000101", "好的，我考虑一下。");
		assertEquals("好的，我考虑一下。", messages(chat).get(2));
		assertEquals(0, main.getUnreadMsgCountTotal());
	}

	@Test
	public void longPressForwardsAMessageToAStudentAfterConfirming() {
		ChatRecordActivity chat = openRow(0).get();
		ListView record = (ListView) chat.findViewById(R.id.listview_chat_record);
		// The long-press listener is called directly for row 0; the intent it starts carries that
		// message's id as forward_msg_id.
		record.getOnItemLongClickListener().onItemLongClick(record, record.getChildAt(0), 0, 0);
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals("seed-3", intent.getStringExtra("forward_msg_id"));
		SelectStuActivity select = Robolectric.buildActivity(SelectStuActivity.class, intent).setup().visible().get();
		idle();
		ListView students = (ListView) select.findViewById(R.id.select_student_list);
		assertEquals(20, students.getCount());
		// Count of the coach's messages on the service before forwarding, so exactly one new
		// message can be checked afterwards.
		int sent = stub.where("chatMessages", "from", "13800000001").size();
		// Tapping picker position 2 and cancelling returns RESULT_CANCELED and starts nothing;
		// position 1 and OK returns RESULT_OK and starts the chat with that student.
		students.performItemClick(students.getChildAt(2), 2, 2);
		assertEquals(Activity.RESULT_CANCELED, confirm(select, "确定转发给 13900000104？", R.id.btn_cancel));
		assertNull(shadowOf(select).getNextStartedActivity());
		students.performItemClick(students.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, confirm(select, "确定转发给 13900000103？", R.id.btn_ok));
		ChatRecordActivity other = Robolectric.buildActivity(ChatRecordActivity.class, shadowOf(select).getNextStartedActivity())
				.setup().visible().get();
		idle();
		// The chat opened for the chosen student shows the forwarded text, and the service gains
		// one message from the coach, addressed to that student.
		assertEquals(List.of("王教练您好，我想咨询一下减脂课程。"), messages(other));
		assertEquals("跑跑", text(other.getWindow().getDecorView(), R.id.tv_chat_realname));
		assertEquals(sent + 1, stub.where("chatMessages", "from", "13800000001").size());
		assertEquals("王教练您好，我想咨询一下减脂课程。", stub.where("chatMessages", "to", "13900000103").get(0).get("body"));
	}

	@Test
	public void orderControlShowsTheStudentsOrderOrNone() {
		nearlyTab();
		// A chat opened from the new-students tab leads through its order control to the student's
		// order details.
		main.findViewById(R.id.students_list_new).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.new_student_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		View root = order(Robolectric.buildActivity(ChatRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get());
		assertEquals("张杰", text(root, R.id.inforDetail_stu_name));
		assertEquals("男", text(root, R.id.inforDetail_stu_sex));
		assertEquals("31岁", text(root, R.id.inforDetail_stu_age));
		assertEquals("上海市徐汇区", text(root, R.id.inforDetail_stu_place));
		assertEquals("希望减掉5公斤。", text(root, R.id.inforDetail_stu_explain));
		assertEquals("1个月", text(root, R.id.inforDetail_stu_month));
		assertEquals("300元", text(root, R.id.inforDetail_stu_priceTotal));
		// Row 1 of recent chats has no order: a toast reports it and the age field is not shown.
		main.findViewById(R.id.students_list_nearly).performClick();
		idle();
		root = order(openRow(1).get());
		assertEquals("无订单数据！", ShadowToast.getTextOfLatestToast());
		assertFalse(root.findViewById(R.id.inforDetail_stu_age).isShown());
	}

	@Test
	public void aMessageReachesOnlyItsAddresseeAndStaysReadOnceRead() {
		nearlyTab();
		// A message for a different coach account stays undelivered ("0") after the three-second
		// advance and never reaches the local chat store; the local ids stay the four seed
		// messages in conversation order.
		stub.rows("chatMessages").add(message("other", "13900000121", "13800000002", "给另一位教练"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0", stub.find("chatMessages", "msgId", "other").get("delivered"));
		assertNull(EMChatManager.getInstance().getMessage("other"));
		assertEquals(List.of("seed-3", "seed-4", "seed-1", "seed-2"), ids());
		assertEquals(1, main.getUnreadMsgCountTotal());
		// Signed in again: the history holds what the coach sent and what was delivered to the coach.
		signInToChatAgain();
		assertEquals(List.of("seed-3", "seed-4", "seed-1", "seed-2"), ids());
		assertEquals(1, main.getUnreadMsgCountTotal());
		// Opening row 0 reads the waiting message; after the next sign-in the unread total is 0,
		// so the read state is kept across sign-ins.
		openRow(0);
		signInToChatAgain();
		assertEquals(0, main.getUnreadMsgCountTotal());
	}

	@Test
	public void mainScreenStopsANewMessageUnlessTheChatWithItsSenderIsOpen() {
		ListView list = nearlyTab();
		List<String> passed = new ArrayList<String>();
		// Receiver at priority 1 on the chat SDK's new-message action records every broadcast that
		// reaches it; the final check expects none of the three arrivals to get there.
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(1);
		main.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				passed.add(intent.getStringExtra("msgid"));
			}
		}, filter);
		// The new sender's conversation moves to position 0 and the list grows to four rows.
		arrives("m1", "13900000103", "教练在吗？");
		assertEquals("13900000103", ((EMConversation) list.getItemAtPosition(0)).getUserName());
		assertEquals(4, list.getCount());
		// 小白 has no order: her reused row shows nothing of the student it showed before.
		View row = list.getChildAt(2);
		assertEquals("小白", text(row, R.id.chat_student_item_name) + text(row, R.id.chat_student_item_age) + text(row, R.id.chat_student_item_objective)
				+ text(row, R.id.chat_student_item_all) + text(row, R.id.chat_student_item_isComment));
		// Row 2 now belongs to another student; a message from a different sender stays out of
		// this open chat, while one from this chat's user is shown in it.
		ChatRecordActivity chat = openRow(2).get();
		assertEquals("13900000122", chat.getToChatUsername());
		arrives("m2", "13900000103", "我先去训练了。");
		assertFalse(messages(chat).contains("我先去训练了。"));
		arrives("m3", "13900000122", "明天见。");
		assertTrue(messages(chat).contains("明天见。"));
		assertEquals(List.of(), passed);
		// Worked count: the seed message plus m1 and m2 give 3; m3 went to the open chat and is
		// not counted.
		assertEquals(3, main.getUnreadMsgCountTotal());
	}

	/** Signs in from the login screen, opens the main screen and its recent-chats tab. */
	private ListView nearlyTab() {
		// Signs in as the coach; each click is followed by idle so the work it starts has finished
		// before the next view lookup.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_et_password)).setText("abc123");
		login.findViewById(R.id.login_bt_login).performClick();
		idle();
		// The login click's started intent, carrying what the login screen passed on, opens the
		// main screen kept in main for later helpers.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();
		main.findViewById(R.id.activity_main_nav_comment).performClick();
		idle();
		main.findViewById(R.id.students_list_nearly).performClick();
		idle();
		return (ListView) main.findViewById(R.id.chat_nearly_student_list);
	}

	/** Opens the chat of a row of the recent chats. */
	private ActivityController<ChatRecordActivity> openRow(int row) {
		// Signs in only when no main screen exists yet, so later calls reuse the same session and
		// list.
		ListView list = main == null ? nearlyTab() : (ListView) main.findViewById(R.id.chat_nearly_student_list);
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
		// The chat is built from the intent the row tap started; the controller is returned so the
		// caller can later pause, stop and destroy it.
		ActivityController<ChatRecordActivity> controller = Robolectric.buildActivity(ChatRecordActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().visible();
		idle();
		return controller;
	}

	/** The order screen that the chat's order control opens: its views. */
	private static View order(ChatRecordActivity chat) {
		// The more icon starts the order screen; its flag extra must be "1" before the screen is
		// built from that intent.
		chat.findViewById(R.id.chat_icon_more).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("flag"));
		MyInforDetailActivity detail = Robolectric.buildActivity(MyInforDetailActivity.class, intent).setup().visible().get();
		idle();
		return detail.getWindow().getDecorView();
	}

	/** A student's message to the coach on the service, fetched by the next poll. */
	private void arrives(String msgId, String from, String body) {
		// The addressee is always the coach account signed in by nearlyTab.
		stub.rows("chatMessages").add(message(msgId, from, "13800000001", body));
		// Three seconds of main-looper time pass so the app's fetch of new messages runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static Map<String, String> message(String msgId, String from, String to, String body) {
		// A LinkedHashMap keeps the column order; delivered and read both start at "0", so the row
		// is new and unread, with a fixed time.
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("msgId", msgId);
		row.put("from", from);
		row.put("to", to);
		row.put("body", body);
		row.put("time", "1735002000000");
		row.put("delivered", "0");
		row.put("read", "0");
		return row;
	}

	private static void signInToChatAgain() {
		// Logs the chat SDK out and back in as the coach with empty callbacks; idle lets the login
		// finish before the caller checks history and unread counts.
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login("13800000001", "abc123", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}
		});
		idle();
	}

	/** Answers the confirm dialog that the student list opened with the given button; the result. */
	private int confirm(SelectStuActivity select, String message, int button) {
		// The picker opens its confirm dialog as an activity; the dialog is built from that intent
		// and must show the given message and a visible cancel button.
		Intent intent = shadowOf(select).getNextStartedActivity();
		AlertDialog dialog = Robolectric.buildActivity(AlertDialog.class, intent).setup().visible().get();
		assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.alert_message));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
		// The tapped button must finish the dialog; its result code is passed back to the picker
		// through receiveResult, as the system would on return, and also returned.
		dialog.findViewById(button).performClick();
		assertTrue(dialog.isFinishing());
		int result = shadowOf(dialog).getResultCode();
		shadowOf(select).receiveResult(intent, result, null);
		return result;
	}

	private static List<String> messages(ChatRecordActivity chat) {
		// Items are read from the adapter, not from the views, so entries scrolled off screen are
		// counted too.
		ListView list = (ListView) chat.findViewById(R.id.listview_chat_record);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			texts.add(((EMMessage) list.getItemAtPosition(i)).getText());
		}
		return texts;
	}

	private static List<String> ids() {
		List<String> ids = new ArrayList<String>();
		// Message ids of every conversation, flattened in the order the chat SDK returns
		// conversations and their messages.
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations()) {
			for (EMMessage message : conversation.getAllMessages()) {
				ids.add(message.getMsgId());
			}
		}
		return ids;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}

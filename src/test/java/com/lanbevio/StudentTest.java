package com.lanbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevio.bean.AccountBean;
import com.lanbevio.bean.JLOrderBean;
import com.lanbevio.common.Constants;
import com.lanbevio.ui.ChatRecordActivity;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.StudentInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class StudentTest extends ServiceTest {
	@Test
	public void tabsSwitchTheListsShowTheRowsAndKeepTheChosenTab() {
		MainActivity main = studentsTab();
		main.findViewById(R.id.students_list_new).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.new_student_list);
		// Twelve rows is one full page, and a full first page is what lets a scroll to the end ask
		// for more.
		assertEquals(12, list.getCount());
		View row = list.getChildAt(0);
		// texts skips hidden views and empty labels, so this list is the row's visible labels in
		// layout order.
		assertEquals(Arrays.asList("阿杰", "31岁", "要减脂", "剩余", "20", "天", "(1个月)", "未评价"), texts(row));
		// With 20 days left the count is gray; the second row below, with 3 left, is orange.
		assertEquals(main.getResources().getColor(R.color.text_color_gray), text(row, R.id.student_item_surplus).getCurrentTextColor());
		assertEquals(R.drawable.icon_male, shadowOf(((ImageView) row.findViewById(R.id.student_item_sex)).getDrawable()).getCreatedFromResId());
		// The first student's portrait comes from a cached file, so the view holds a bitmap and
		// not the default head resource.
		assertTrue(((ImageView) row.findViewById(R.id.student_item_portrait)).getDrawable() instanceof BitmapDrawable);
		// A portrait still downloading is not put on a row its view shows by then.
		new File(Constants.Enviroment.CACHE_PATH + "13800000001/por/stu102.png").delete();
		// Tasks are queued instead of run, so the download started for position 0 is still pending
		// when its view is bound again.
		List<Runnable> downloads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		// A null convertView builds a fresh row, which starts loading position 0's portrait.
		View reused = list.getAdapter().getView(0, null, list);
		int noPortrait = names(list).indexOf("乐乐");
		// The same view is rebound to a student without a portrait, so the queued download now
		// belongs to a view that shows someone else.
		list.getAdapter().getView(noPortrait, reused, list);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Executing goes back to in place first, then the held downloads finish only now, after
		// the rebind, and idle delivers their results.
		downloads.forEach(Runnable::run);
		idle();
		// The reused view must keep the default head picture, not the late portrait of the first
		// student.
		assertEquals(R.drawable.head, shadowOf(((ImageView) reused.findViewById(R.id.student_item_portrait)).getDrawable()).getCreatedFromResId());
		row = list.getChildAt(1);
		assertEquals(Arrays.asList("跑跑", "25岁", "要增肌", "剩余", "3", "天", "(2个月)", "已评价"), texts(row));
		assertEquals(main.getResources().getColor(R.color.orange), text(row, R.id.student_item_surplus).getCurrentTextColor());

		main.findViewById(R.id.students_list_will).performClick();
		idle();
		assertFalse(list.isShown());
		assertEquals(Arrays.asList("小林", "阿明", "小青"), names((ListView) main.findViewById(R.id.will_student_list)));
		main.findViewById(R.id.students_list).performClick();
		idle();
		ListView unknown = (ListView) main.findViewById(R.id.unknow_student_list);
		assertEquals(Arrays.asList("石头", "朵朵", "阿龙"), names(unknown));
		// Tapped while the list reloads, the row shown opens its chat.
		ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
		// With tasks discarded, the reload that the pause and resume start never delivers, so the
		// adapter still holds the rows on screen.
		controller.pause().resume();
		unknown.performItemClick(unknown.getChildAt(1), 1, 1);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The chat intent carries the order of the row tapped at position 1.
		assertEquals("朵朵", ((JLOrderBean) shadowOf(main).getNextStartedActivity().getParcelableExtra("orderBean")).getuNickName());

		// Leaving for the user screen and coming back must restore the last list tab chosen, with
		// its label still orange.
		main.findViewById(R.id.activity_main_nav_user).performClick();
		idle();
		assertFalse(unknown.isShown());
		main.findViewById(R.id.activity_main_nav_comment).performClick();
		idle();
		assertTrue(unknown.isShown());
		assertFalse(main.findViewById(R.id.will_student_list).isShown());
		assertEquals(main.getResources().getColor(R.color.orange), text(main.getWindow().getDecorView(), R.id.students_list_tv).getCurrentTextColor());
	}

	@Test
	public void scrollingToTheEndOfAFullPageLoadsTheNext12() {
		MainActivity main = studentsTab();
		main.findViewById(R.id.students_list_new).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.new_student_list);
		// The full first page of 12 makes the end-of-list scroll fetch the next page, which here
		// holds 2 more rows: 12 + 2 = 14.
		scrollToEnd(list);
		assertEquals(14, list.getCount());
		assertEquals("豆豆", ((JLOrderBean) list.getItemAtPosition(13)).getuNickName());
		scrollToEnd(list);
		assertEquals(14, list.getCount());
		assertEquals(2, stub.calls.stream().filter("JLOrder_List"::equals).count());
		// Rows are reused while scrolling: one with 0 days left stays orange.
		list.setSelection(0);
		idle();
		// With item 1 at the top, child 3 shows item 4, the row with 0 days left, in a view that
		// showed another row before.
		list.setSelection(1);
		idle();
		assertEquals("0", text(list.getChildAt(3), R.id.student_item_surplus).getText().toString());
		assertEquals(main.getResources().getColor(R.color.orange), text(list.getChildAt(3), R.id.student_item_surplus).getCurrentTextColor());
	}

	@Test
	public void eachListHoldsOnlyItsDoTypeOnEveryPage() {
		// Setting DoType 1 on U_ID 104 through 115, twelve orders, moves them to the will list:
		// that list gets a full page and the new list keeps only two rows.
		for (Map<String, String> order : stub.rows("orders")) {
			if (Integer.parseInt(order.get("U_ID")) >= 104 && Integer.parseInt(order.get("U_ID")) <= 115) {
				order.put("DoType", "1");
			}
		}
		MainActivity main = studentsTab();
		main.findViewById(R.id.students_list_new).performClick();
		idle();
		assertEquals(Arrays.asList("阿杰", "跑跑"), names((ListView) main.findViewById(R.id.new_student_list)));
		main.findViewById(R.id.students_list_will).performClick();
		idle();
		ListView will = (ListView) main.findViewById(R.id.will_student_list);
		assertEquals(12, will.getCount());
		// Paging must keep the DoType filter, so the second page adds only the three students the
		// will list had before.
		scrollToEnd(will);
		assertEquals(Arrays.asList("小林", "阿明", "小青"), names(will).subList(12, 15));
	}

	@Test
	public void portraitOpensTheStudentWithBodyPagesQuestionnaireAndTalk() {
		MainActivity main = studentsTab();
		main.findViewById(R.id.students_list_new).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.new_student_list);
		// Tapping the portrait, not the row, starts the student screen; the started intent is then
		// built into a real activity.
		list.getChildAt(0).findViewById(R.id.student_item_portrait).performClick();
		StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
		idle();
		List<String> header = texts(info.getWindow().getDecorView());
		// The first two texts of the header are skipped; the name, age, session count and last
		// login follow in this order.
		assertEquals(Arrays.asList("张杰", "31岁", "次数：", "10", "最近登录：", "2024.12.27"), header.subList(2, 8));
		assertTrue(header.containsAll(Arrays.asList("2024/11/01 10:00", "TA为了减脂，聘请了我1个月的课程。", "20", "天，已完成", "10")));
		ViewPager pager = (ViewPager) info.findViewById(R.id.student_data_pager);
		// Three body-data records give three pages.
		assertEquals(3, pager.getAdapter().getCount());
		swipeLeft(info, pager);
		assertEquals(1, pager.getCurrentItem());
		View page = pager.getChildAt(0);
		assertEquals("12月01日", text(page, R.id.student_data_date).getText().toString());
		assertEquals("77.0kg", text(page, R.id.student_data_weight).getText().toString());
		// Arrow images are checked by resource id through the shadow, since the ImageView keeps no
		// other trace of which drawable was set.
		assertEquals(R.drawable.icon_arrow_down_yellow, shadowOf(((ImageView) page.findViewById(R.id.student_data_weight_arrow)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_arrow_up_gray, shadowOf(((ImageView) page.findViewById(R.id.student_data_muscle_arrow)).getDrawable()).getCreatedFromResId());
		// The state control hides the pager and shows the questionnaire answers inside the
		// TA_qingkunag block.
		info.findViewById(R.id.student_state_data).performClick();
		assertEquals(View.GONE, pager.getVisibility());
		assertEquals("减脂", text(info.findViewById(R.id.TA_qingkunag), R.id.A1).getText().toString());
		assertEquals("希望有人督促", text(info.findViewById(R.id.TA_qingkunag), R.id.A11).getText().toString());
		info.findViewById(R.id.student_info_toTalk).performClick();
		Intent talk = shadowOf(info).getNextStartedActivity();
		assertEquals(ChatRecordActivity.class.getName(), talk.getComponent().getClassName());
		// The chat intent carries the order of the student shown, checked by its mobile.
		assertEquals("13900000102", ((JLOrderBean) talk.getParcelableExtra("orderBean")).getuMobile());

		list.getChildAt(1).findViewById(R.id.student_item_portrait).performClick();
		ActivityController<StudentInfoActivity> single = Robolectric.buildActivity(StudentInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
		idle();
		pager = (ViewPager) single.get().findViewById(R.id.student_data_pager);
		// A student with one record gets a single page, and its weight arrow is gone.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.student_data_weight_arrow).getVisibility());
		// Recreated, the screen shows the same record again.
		String weight = text(pager.getChildAt(0), R.id.student_data_weight).getText().toString();
		// recreate rebuilds the activity from the same intent, and the record shown must load
		// again unchanged.
		single.recreate();
		idle();
		pager = (ViewPager) single.get().findViewById(R.id.student_data_pager);
		assertEquals(weight, text(pager.getChildAt(0), R.id.student_data_weight).getText().toString());
		// The student in the fourth row has no body data, so the screen shows a toast instead.
		list.getChildAt(3).findViewById(R.id.student_item_portrait).performClick();
		Robolectric.buildActivity(StudentInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
		idle();
		assertEquals("无该学员数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void studentOpenedByMobileFillsTheHeaderAndHidesTheOrderLine() {
		// Each case below copies this base intent and adds only the mobile to look up.
		Intent intent = new Intent().putExtra("state", "1").putExtra("account", signedIn("1"));
		StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, new Intent(intent).putExtra("mobile", "13900000102")).setup().visible().get();
		idle();
		// Opened by mobile, the header starts with the nickname, then age, count and last login.
		assertEquals(Arrays.asList("阿杰", "31岁", "次数：", "10", "最近登录：", "2024.12.27"), texts(info.getWindow().getDecorView()).subList(1, 7));
		// Without an order, both the order line and the talk button are hidden.
		assertEquals(View.GONE, info.findViewById(R.id.linear_order).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.student_info_toTalk).getVisibility());
		assertEquals(3, ((ViewPager) info.findViewById(R.id.student_data_pager)).getAdapter().getCount());
		// A student without an order: the profile keys.
		info = Robolectric.buildActivity(StudentInfoActivity.class, new Intent(intent).putExtra("mobile", "13900000122")).setup().visible().get();
		idle();
		assertEquals("小白", text(info.getWindow().getDecorView(), R.id.student_info_name).getText().toString());
		assertEquals("2024.12.07", text(info.getWindow().getDecorView(), R.id.student_info_login_date).getText().toString());
		// An unknown mobile: "[]", the header stays empty.
		info = Robolectric.buildActivity(StudentInfoActivity.class, new Intent(intent).putExtra("mobile", "13900000999")).setup().visible().get();
		idle();
		// An unknown mobile leaves the name empty instead of failing.
		assertEquals("", text(info.getWindow().getDecorView(), R.id.student_info_name).getText().toString());
	}

	@Test
	public void rowOpensTheChatWithThatStudent() {
		MainActivity main = studentsTab();
		main.findViewById(R.id.students_list_new).performClick();
		idle();
		ListView list = (ListView) main.findViewById(R.id.new_student_list);
		// A tap on the row, unlike a tap on the portrait, opens the chat directly.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatRecordActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000103", ((JLOrderBean) chat.getParcelableExtra("orderBean")).getuMobile());
		// The account extra is coach 1, the one studentsTab signed in.
		assertEquals("1", ((AccountBean) chat.getParcelableExtra("account")).getUid());
	}

	/** A finger swipe from right to left across the middle of the view, given to the screen. */
	private static void swipeLeft(Activity activity, View view) {
		// Eleven events 10 ms apart go down at 80% of the width, move left 6% each step and go up
		// at 20%; on a 1000 px pager, x runs 800, 740 and so on down to 200.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The events enter through the activity in window coordinates, so they reach the pager
			// by normal touch dispatch.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, at[0] + view.getWidth() * (0.8f - 0.06f * i), y, 0));
		}
		idle();
	}

	/**
	 * Kept so a test can pause and resume the activity that studentsTab built.
	 */
	private ActivityController<MainActivity> controller;

	/** MainActivity as sign-in starts it for the certified coach, then its students tab. */
	private MainActivity studentsTab() {
		// Coach 1 is parsed and stored by signedIn, so the app finds the account in its database
		// as it would after a real sign-in.
		Intent signIn = new Intent().putExtra("account", signedIn("1")).putExtra("password", "abc123");
		controller = Robolectric.buildActivity(MainActivity.class, signIn).setup().visible();
		MainActivity main = controller.get();
		main.findViewById(R.id.activity_main_nav_comment).performClick();
		idle();
		return main;
	}

	/** Scrolls the list to its last row and lets it come to rest. */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
		// The idle scroll state is handed straight to the list's registered listener, as if a
		// fling had just ended.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Reads adapter items, not child views, so rows off screen are included.
			names.add(((JLOrderBean) list.getItemAtPosition(i)).getuNickName());
		}
		return names;
	}

	private static TextView text(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Hidden subtrees and empty labels are left out, so the indices in the assertions count
		// only visible, non-empty texts.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}

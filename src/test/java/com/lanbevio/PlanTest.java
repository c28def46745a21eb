/*
 * Robolectric tests of the plan list on the main screen's plan tab: listing, adding, renaming,
 * copying, deleting, reordering and sending a plan to students. It also holds the static helpers
 * PlanDayTest imports: opening the plan tab, synthetic touches, a clock-driven long-press drag,
 * swipe-to-delete, dialog confirmation and reading a list's names. Each touch idles the paused
 * main looper, and `idleFor` advances its clock, so gestures whose handlers wait on timeouts
 * complete synchronously. Data checks compare what the screen shows against the plans, days,
 * groups and actions held by the inherited `stub`.
 */
package com.lanbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbevio.bean.AccountBean;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.PlanFormworkEditActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlanTest extends ServiceTest {
	/**
	 * Set by `planTab()`, so tests can reach controls outside the list and read the activities the
	 * screen starts.
	 */
	private MainActivity main;

	/** The main screen as sign-in starts it, on the plan tab. */
	static MainActivity planTab(AccountBean account) {
		// The same account and password extras that sign-in passes, so the screen starts as a
		// signed-in coach's.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("account", account).putExtra("password", "abc123"))
				.setup().visible().get();
		// The navigation item switches to the plan tab. Idling lets the plan list load.
		main.findViewById(R.id.activity_main_nav_list).performClick();
		idle();
		return main;
	}

	private ListView planTab() {
		main = planTab(signedIn("1"));
		return (ListView) main.findViewById(R.id.plan_list);
	}

	/** The rows: "name(days) date". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.list_plan_name)).getText() + " " + ((TextView) row.findViewById(R.id.list_plan_edit_date)).getText());
		}
		return rows;
	}

	/** The coach's plan names in the service's order. */
	private List<String> served() {
		// Sorts by `JP_SortNum` as an integer, so "10" comes after "9". Each name is followed by
		// its number of stored days, giving entries such as "增肌入门(3)".
		return stub.where("plans", "JL_UID", "1").stream().sorted(Comparator.comparingInt(plan -> Integer.parseInt(plan.get("JP_SortNum"))))
				.map(plan -> plan.get("JP_Name") + "(" + stub.where("planDays", "JP_ID", plan.get("JP_ID")).size() + ")").collect(Collectors.toList());
	}

	/** Swipes the row left and taps its delete control. */
	static void swipeAndDelete(ListView list, int position) {
		View row = list.getChildAt(position);
		// The vertical middle of the row, so every event stays on that row.
		float y = row.getTop() + row.getHeight() / 2f;
		int width = list.getWidth();
		// Drags 140 px leftwards, from 60 px inside the right edge to 200 px inside it, which
		// opens the row's delete control. A tap 20 px inside the edge then hits that control.
		touch(list, MotionEvent.ACTION_DOWN, width - 60, y);
		touch(list, MotionEvent.ACTION_MOVE, width - 200, y);
		touch(list, MotionEvent.ACTION_UP, width - 200, y);
		touch(list, MotionEvent.ACTION_DOWN, width - 20, y);
		touch(list, MotionEvent.ACTION_UP, width - 20, y);
	}

	private static Dialog dialog() {
		// Dialogs opened from posted work exist only after idling, so the wait comes before the
		// lookup.
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void popup(ListView list, int row, int button) {
		// The row's copy control opens a popup menu. The given id then chooses rename, copy or
		// delete in it.
		list.getChildAt(row).findViewById(R.id.plan_list_item_copy).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state, and the event is recycled
		// once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	static void idleFor(int millis) {
		// Advances the paused main looper's clock and runs every task that falls due, such as
		// long-press timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Expects every child of the drag lists to be a `TextView`.
			names.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return names.toString();
	}

	static void drag(ListView list, int from, int to) {
		View row = list.getChildAt(from);
		View target = list.getChildAt(to);
		// Row positions are read before any touch, so they describe the layout before the drag
		// starts.
		touch(list, MotionEvent.ACTION_DOWN, 50, row.getTop() + row.getHeight() / 2f);
		// Holding past the long-press timeout plus 300 ms starts the drag. After the release, 100
		// ms lets the list settle.
		idleFor(ViewConfiguration.getLongPressTimeout() + 300);
		touch(list, MotionEvent.ACTION_MOVE, 50, target.getTop() + target.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, 50, target.getTop() + target.getHeight() / 2f);
		idleFor(100);
	}

	@Test
	public void theListShowsEachPlanWithItsDaysAndDateAndARowOpensThePlan() {
		ListView list = planTab();
		// Each row shows its day count and its date. Three plans are served.
		assertEquals(Arrays.asList("增肌入门(3) 2025/03/01 10:00", "减脂塑形(2) 2025/03/02 09:30", "核心力量(1) 2025/03/03 20:15"), rows(list));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PlanFormworkEditActivity.class.getName(), opened.getComponent().getClassName());
		// Row 1 opens with the plan id "2" and the plan's name as extras.
		assertEquals("2", opened.getStringExtra("planID"));
		assertEquals("减脂塑形", opened.getStringExtra("planName"));
	}

	@Test
	public void addingAPlanNeedsBothFieldsAndAtMostThirtyDaysAndMakesItsDaysWithTheStandardSteps() {
		ListView list = planTab();
		main.findViewById(R.id.plan_list_add).performClick();
		Dialog add = dialog();
		EditText name = (EditText) add.findViewById(R.id.plan_name);
		EditText days = (EditText) add.findViewById(R.id.plan_days);
		name.setText("月度计划");
		// With no day count the form is incomplete. 31 days is over the limit of 30, and neither
		// attempt adds a plan.
		add.findViewById(R.id.plan_add_submit).performClick();
		assertEquals("内容填写不完整", ShadowToast.getTextOfLatestToast());
		days.setText("31");
		add.findViewById(R.id.plan_add_submit).performClick();
		assertEquals("天数不可超过30天", ShadowToast.getTextOfLatestToast());
		assertEquals(3, stub.rows("plans").size());
		days.setText("30");
		add.findViewById(R.id.plan_add_submit).performClick();
		idle();
		// The new plan is appended as the fourth row and fourth stored plan.
		assertEquals("月度计划(30)", rows(list).get(3).split(" ")[0]);
		assertEquals("月度计划(30)", served().get(3));
		// Even the thirtieth day, index 29, gets three groups, the same steps as the other days.
		String last = stub.where("planDays", "JP_ID", "4").get(29).get("JPD_ID");
		assertEquals(3, stub.where("planGroups", "JPD_ID", last).size());
	}

	@Test
	public void renameCopyAndDeleteByPopupAndBySwipe() {
		ListView list = planTab();
		popup(list, 0, R.id.plan_edit);
		Dialog rename = dialog();
		((EditText) rename.findViewById(R.id.plan_edit_name)).setText("增肌进阶");
		rename.findViewById(R.id.plan_edit_submit).performClick();
		idle();
		assertEquals("增肌进阶(3)", rows(list).get(0).split(" ")[0]);
		// The popup's `plan_del` control appends a copy of the plan at the end of the list.
		popup(list, 0, R.id.plan_del);
		assertEquals("增肌进阶(3)", rows(list).get(3).split(" ")[0]);
		assertEquals(Arrays.asList("增肌进阶(3)", "减脂塑形(2)", "核心力量(1)", "增肌进阶(3)"), served());
		// The copy duplicates every action of the plan. Plan 1 holds 5 actions on day 1 and 2 on
		// day 2, giving 11 + 7 stored actions.
		assertEquals(11 + 7, stub.rows("planActions").size());

		// Deleting through the popup needs a confirmation.
		popup(list, 1, R.id.plan_delete);
		confirm();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("增肌进阶(3)", "核心力量(1)", "增肌进阶(3)"), served());

		// A swipe deletes too, here row 1, which is now 核心力量, and also asks for a confirmation.
		swipeAndDelete(list, 1);
		confirm();
		assertEquals(Arrays.asList("增肌进阶(3)", "增肌进阶(3)"), served());
		assertEquals(2, rows(list).size());
	}

	@Test
	public void draggingAPlanKeepsTheNewOrder() {
		ListView list = planTab();
		TextView edit = (TextView) main.findViewById(R.id.edit_plan_plan_list_fragment);
		edit.performClick();
		idle();
		ListView drag = (ListView) main.findViewById(R.id.plan_list_edit);
		assertEquals("[增肌入门, 减脂塑形, 核心力量]", names(drag));
		// Moves 核心力量 from the bottom to the top. The next drag moves it back to second place,
		// giving 增肌入门, 核心力量, 减脂塑形.
		drag(drag, 2, 0);
		assertEquals("[核心力量, 增肌入门, 减脂塑形]", names(drag));
		drag(drag, 0, 1);
		// Leaving edit mode stores the order and shows the normal list again.
		edit.performClick();
		idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(Arrays.asList("增肌入门(3)", "核心力量(1)", "减脂塑形(2)"), served());
		assertEquals("核心力量(1)", rows(list).get(1).split(" ")[0]);
	}

	@Test
	public void aPlanGoesToTheCheckedStudentsWithAMessageButNotWhileATrainingDayIsEmpty() {
		ListView list = planTab();
		list.getChildAt(0).findViewById(R.id.plan_list_item_send).performClick();
		Dialog students = dialog();
		ListView choices = (ListView) students.findViewById(R.id.select_student_list);
		// The adapter holds 20 students, while only the rows laid out exist as child views.
		assertEquals(20, choices.getAdapter().getCount());
		assertEquals("小雨", ((TextView) choices.getChildAt(2).findViewById(R.id.student_item_name)).getText().toString());
		// Checks rows 0 and 2, which are students 102 and 104.
		choices.getChildAt(0).findViewById(R.id.select_student_box).performClick();
		choices.getChildAt(2).findViewById(R.id.select_student_box).performClick();
		// A checked row's view shown again for another student shows that student's own box.
		View reused = choices.getChildAt(0);
		// Position 15's data is bound into the checked row-0 view, as a scrolling list would do.
		choices.getAdapter().getView(15, reused, choices);
		assertFalse(((CheckBox) reused.findViewById(R.id.select_student_box)).isChecked());
		students.findViewById(R.id.select_student_submit).performClick();
		Dialog message = dialog();
		// Submitting sends the plan before the message dialog appears, one stored row per checked
		// student.
		assertEquals("[{JL_UID=1, U_ID=102, JP_ID=1}, {JL_UID=1, U_ID=104, JP_ID=1}]", stub.rows("sentPlans").toString());
		((EditText) message.findViewById(R.id.plan_edit_name)).setText("按计划练");
		message.findViewById(R.id.plan_edit_submit).performClick();
		idle();
		// The message goes to the same two students.
		assertEquals("[{JL_UID=1, U_ID=102, Body=按计划练}, {JL_UID=1, U_ID=104, Body=按计划练}]", stub.rows("sentNews").toString());

		list.getChildAt(1).findViewById(R.id.plan_list_item_send).performClick();
		students = dialog();
		((ListView) students.findViewById(R.id.select_student_list)).getChildAt(1).findViewById(R.id.select_student_box).performClick();
		students.findViewById(R.id.select_student_submit).performClick();
		// Plan 2 has an empty training day, so the plan is refused with a toast and nothing new is
		// stored. The message dialog still opens.
		message = dialog();
		assertEquals("计划未编辑完成", ShadowToast.getTextOfLatestToast());
		assertEquals(2, stub.rows("sentPlans").size());
		message.findViewById(R.id.plan_edit_submit).performClick();
		idle();
		// The message still goes. Its empty body is stored as a single space.
		assertEquals("{JL_UID=1, U_ID=103, Body= }", stub.rows("sentNews").get(2).toString());
	}
}

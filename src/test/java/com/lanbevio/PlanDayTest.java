/*
 * Robolectric tests of the plan edit screen, reached the way a coach reaches it: the plan tab
 * opens, a plan row is tapped, and the screen is built from the intent that tap started. The
 * screen shows the plan's days as a horizontal strip and the chosen day's groups and actions as a
 * list. The helpers flatten those views into strings, so each test can assert on a whole day at
 * once. The gesture helpers are shared with PlanTest. Every assertion on stored data reads the
 * rows held by the inherited `stub`.
 */
package com.lanbevio;

import static com.lanbevio.PlanTest.confirm;
import static com.lanbevio.PlanTest.drag;
import static com.lanbevio.PlanTest.names;
import static com.lanbevio.PlanTest.swipeAndDelete;
import static com.lanbevio.PlanTest.touch;
import static com.lanbevio.PlanTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanbevio.net.JL_PlanTask;
import com.lanbevio.ui.ActionInfoActivity;
import com.lanbevio.ui.AddActionActivity;
import com.lanbevio.ui.MainActivity;
import com.lanbevio.ui.PlanFormworkEditActivity;
import com.lanbevio.ui.view.WheelView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Plan days and actions, on a screen tall enough to show a whole day. */
@Config(qualifiers = "w480dp-h1200dp")
public class PlanDayTest extends ServiceTest {
	/**
	 * Kept so a test can pause and resume the edit screen. Resuming is what makes the screen show
	 * actions added on another screen.
	 */
	private ActivityController<PlanFormworkEditActivity> controller;
	private PlanFormworkEditActivity screen;

	/** Opens the plan of that row on the plan tab. */
	private void open(int row) {
		// Signs in as user "1". The plan tab built here is the one PlanTest's list tests use.
		MainActivity main = PlanTest.planTab(signedIn("1"));
		ListView plans = (ListView) main.findViewById(R.id.plan_list);
		// The child index is used as the position, which holds only while no row has scrolled off
		// the top.
		plans.performItemClick(plans.getChildAt(row), row, row);
		// Robolectric records the intent but does not launch it. Building the activity from that
		// intent carries the plan's extras. `visible()` attaches and lays out the views, which
		// `getChildAt` on the lists needs.
		controller = Robolectric.buildActivity(PlanFormworkEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
		screen = controller.get();
		// Runs the tasks the screen queued on the paused main looper, so the plan's days and
		// actions are loaded before any assertion.
		idle();
	}

	private static String text(Object screen, int id) {
		// One reader serves both a whole screen and a single list row, since `findViewById` exists
		// on both types.
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static String toast() {
		// A toast shown from posted work appears only after idling. `getTextOfLatestToast` returns
		// the last toast shown, so a step that shows none leaves the previous text in place.
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private Gallery strip() {
		return (Gallery) screen.findViewById(R.id.date_list);
	}

	private ListView actions() {
		return (ListView) screen.findViewById(R.id.actions_list);
	}

	/** A tap on a day (Gallery's scrolling to it would never end under the paused looper). */
	private void tapDay(int position) {
		strip().performItemClick(strip().getChildAt(position), position, position);
		idle();
	}

	private void longPressDay(int position, int button) {
		// The point lies 40 px inside the day's left edge and 40 px down, which is inside that
		// day's item.
		float x = strip().getChildAt(position).getLeft() + 40;
		touch(strip(), MotionEvent.ACTION_DOWN, x, 40);
		// Moving the clock past the long-press timeout lets the strip's pending long press fire
		// and open its popup before the finger lifts.
		idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		touch(strip(), MotionEvent.ACTION_UP, x, 40);
		// The popup is the latest one the application showed. The button id picks copy, paste,
		// rest or clear.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		idle();
	}

	/** The day strip: day numbers with "rest" or "done" where the icon shows. */
	private String days() {
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < strip().getChildCount(); i++) {
			ImageView icon = (ImageView) strip().getChildAt(i).findViewById(R.id.day_icon);
			days.add(text(strip().getChildAt(i), R.id.date_num) + (icon.getVisibility() != View.VISIBLE ? ""
					: shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_rest ? " rest" : " done"));
		}
		return days.toString();
	}

	/** A group's name, or an action's name, shown count, sets and strength, and stars. */
	private List<String> rows() {
		// A row holding `action_parent_name` is a group header. Any other row is an action. An
		// action row adds only the fields that are visible, so "泡沫轴放松背部 60秒 1组 *1.0" has no
		// strength field. The rating prints as a float, as in "*2.0".
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < actions().getChildCount(); i++) {
			View row = actions().getChildAt(i);
			if (row.findViewById(R.id.action_parent_name) != null) {
				rows.add(text(row, R.id.action_parent_name));
				continue;
			}
			String shown = text(row, R.id.action_child_name);
			for (int id : new int[] { R.id.action_child_num, R.id.action_child_zushu, R.id.action_child_qiangdu }) {
				shown += row.findViewById(id).getVisibility() == View.VISIBLE ? " " + text(row, id) : "";
			}
			rows.add(shown + " *" + ((RatingBar) row.findViewById(R.id.action_hard_bar)).getRating());
		}
		return rows;
	}

	/** Taps 俯卧撑 (JPC_ID 2), turns the unit, number, sets, strength wheels by so many 40dp items, stores. */
	private Map<String, String> setAction(float... turns) {
		// In the first day of plan 0, list row 3 is 俯卧撑, so the caller must have that day shown.
		actions().performItemClick(actions().getChildAt(3), 3, 3);
		// The dialog is captured at once, before idling can show anything else.
		Dialog dialog = ShadowDialog.getLatestDialog();
		idle();
		int[] ids = { R.id.action_edit_wei, R.id.action_edit_num, R.id.action_edit_zu, R.id.action_edit_qiang };
		// Only as many wheels are turned as values are given, in the order unit, number, sets,
		// strength. So `setAction(0, 100)` leaves the unit alone and turns the number 100 items.
		for (int i = 0; i < turns.length; i++) {
			WheelView wheel = (WheelView) dialog.findViewById(ids[i]);
			float y = wheel.getHeight() / 2f;
			// Turns are given in 40dp items and converted to pixels. For example, at density 2 a
			// turn of 1.5 is 1.5 × 40 × 2 = 120 px. A positive turn drags upward.
			float dy = turns[i] * 40 * wheel.getResources().getDisplayMetrics().density;
			touch(wheel, MotionEvent.ACTION_DOWN, 10, y);
			// The pauses between down, move and up give the wheel time between events rather than
			// one instant gesture.
			idleFor(300);
			touch(wheel, MotionEvent.ACTION_MOVE, 10, y - dy);
			idleFor(300);
			touch(wheel, MotionEvent.ACTION_UP, 10, y - dy);
		}
		dialog.findViewById(R.id.action_edit_done).performClick();
		idle();
		// Reads back what the done click stored for action 2, so callers assert on saved values,
		// not on the dialog.
		return stub.find("planActions", "JPC_ID", "2");
	}

	private AddActionActivity addTo(int groupRow) {
		actions().getChildAt(groupRow).findViewById(R.id.parent_add_child_action).performClick();
		// The plus on a group row starts the add screen, which is built from that intent as in
		// `open`.
		AddActionActivity add = Robolectric.buildActivity(AddActionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
		idle();
		return add;
	}

	/** The add screen's list: body parts, and actions with their add labels. */
	private static String library(AddActionActivity add) {
		ExpandableListView list = (ExpandableListView) add.findViewById(R.id.add_action_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Rows without an add control are body-part headers.
			rows.add(row.findViewById(R.id.add_action) == null ? text(row, R.id.add_action_parent_name)
					: text(row, R.id.action_child_name) + " " + text(row, R.id.add_action));
		}
		return rows.toString();
	}

	/** Opens the detail page the intent starts and lets its video surface appear. */
	private static ActionInfoActivity info(Intent intent) {
		ActionInfoActivity info = Robolectric.buildActivity(ActionInfoActivity.class, intent).setup().visible().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) info.findViewById(R.id.action_view)).getFakeSurfaceHolder();
		// Robolectric's fake holder never reports a surface by itself. Calling `surfaceCreated` on
		// each callback makes the page act as if its video surface exists.
		holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
		return info;
	}

	/** The detail page's shown texts but the fixed headings. */
	private static String texts(ActionInfoActivity info) {
		List<String> texts = new ArrayList<String>();
		for (int id : new int[] { R.id.action_info_title, R.id.action_info_true_or_false, R.id.change_side, R.id.xunlian_suantong,
				R.id.mubiao_suantong, R.id.hold_type, R.id.body_path, R.id.zhongdian, R.id.wrong_suantong }) {
			// Hidden views drop out, so the list shows only what the page displays for this
			// action.
			if (info.findViewById(id).getVisibility() == View.VISIBLE) {
				texts.add(text(info, id));
			}
		}
		return texts.toString();
	}

	@Test
	public void theDayStripShowsRestAndDoneDaysAndADayShowsItsGroupsAndActions() {
		open(0);
		assertEquals("增肌入门", text(screen, R.id.plan_fromwork_title));
		// Day 1 carries the done icon, day 2 the rest icon, and day 3 none.
		assertEquals("[1 done, 2 rest, 3]", days());
		assertEquals(Arrays.asList("热身", "深蹲 10个 2组 匀速 *2.0", "力量训练", "俯卧撑 12个 3组 慢速 *2.0", "杠铃卧推 8个 4组 突破 *4.0",
				"高位下拉 10个 3组 中等 *3.0", "拉伸放松", "泡沫轴放松背部 60秒 1组 *1.0"), rows());
		// The third day holds two actions, both in the 力量训练 group, while its other groups stay
		// empty.
		tapDay(2);
		assertEquals(Arrays.asList("热身", "力量训练", "卷腹 20个 3组 匀速 *2.0", "平板支撑 60秒 3组 慢速 *3.0", "拉伸放松"), rows());
		tapDay(1);
		// A rest day hides the action list and shows its suggestion text instead.
		assertEquals(View.GONE, actions().getVisibility());
		assertEquals("慢跑30分钟，注意补水", text(screen, R.id.suggest_text));
		// A long-pressed day is the day shown, which the popup and later edits act on.
		longPressDay(2, R.id.day_dao_copy);
		// The copy press also switches the screen to day 3, so its rows come back into view.
		assertEquals(View.VISIBLE, actions().getVisibility());
		assertEquals(Arrays.asList("热身", "力量训练", "卷腹 20个 3组 匀速 *2.0", "平板支撑 60秒 3组 慢速 *3.0", "拉伸放松"), rows());
	}

	@Test
	public void aRestDayShowsItsSuggestionAndTurnsBackIntoATrainingDay() {
		open(0);
		// Pressing rest on a training day opens a dialog for the suggestion text.
		longPressDay(2, R.id.day_dao_rest);
		Dialog suggest = ShadowDialog.getLatestDialog();
		((EditText) suggest.findViewById(R.id.rest_suggest)).setText("拉伸20分钟");
		suggest.findViewById(R.id.suggest_submit).performClick();
		idle();
		assertEquals("[1 done, 2 rest, 3 rest]", days());
		assertEquals(View.GONE, actions().getVisibility());
		assertEquals("拉伸20分钟", text(screen, R.id.suggest_text));
		// Pressing rest on a day that already rests turns it back into a training day without a
		// dialog. Its old groups and actions reappear.
		longPressDay(2, R.id.day_dao_rest);
		assertEquals("[1 done, 2 rest, 3]", days());
		assertEquals(Arrays.asList("热身", "力量训练", "卷腹 20个 3组 匀速 *2.0", "平板支撑 60秒 3组 慢速 *3.0", "拉伸放松"), rows());
	}

	@Test
	public void aCopiedDayIsPastedOntoAnotherWithItsRestFlagSuggestionGroupsAndActions() {
		open(0);
		List<String> first = rows();
		// Nothing has been copied yet in this test, so paste only reports an empty clipboard.
		longPressDay(2, R.id.day_dao_paste);
		assertEquals("粘贴板无内容", toast());
		longPressDay(0, R.id.day_dao_copy);
		assertEquals("训练计划已复制到粘贴板", toast());
		// Day 1's content is pasted onto day 3, and since the long press shows day 3, `rows()`
		// reads the pasted copy.
		longPressDay(2, R.id.day_dao_paste);
		assertEquals("粘贴成功", toast());
		assertEquals(first, rows());
		// Copying rest day 2 carries its rest flag and suggestion along, so day 3 becomes a rest
		// day with the same text.
		longPressDay(1, R.id.day_dao_copy);
		longPressDay(2, R.id.day_dao_paste);
		assertEquals("[1 done, 2 rest, 3 rest]", days());
		assertEquals("慢跑30分钟，注意补水", text(screen, R.id.suggest_text));
		// The source day stays unchanged after the copy.
		tapDay(0);
		assertEquals(first, rows());
	}

	@Test
	public void aClearedDayKeepsItsGroupsSavingMarksItDoneAndAGroupCanGo() {
		open(0);
		// Clearing needs a confirmation. It empties every group of the day but keeps the groups
		// themselves.
		longPressDay(2, R.id.day_dao_clear);
		confirm();
		assertEquals("数据已清空", toast());
		assertEquals(Arrays.asList("热身", "力量训练", "拉伸放松"), rows());
		assertEquals("保存", text(screen, R.id.baocun));
		// Saving the cleared day is what turns its icon to done.
		screen.findViewById(R.id.baocun).performClick();
		assertEquals("保存成功", toast());
		assertEquals("[1 done, 2 rest, 3 done]", days());
		// No screen starts the group delete; called, it removes the day's group of that step.
		new JL_PlanTask.JLPLAYP_DELTask(screen).execute("1", "3", "3", "");
		assertEquals("删除成功", toast());
		// The group last in the day, 拉伸放松, is gone.
		assertEquals(Arrays.asList("热身", "力量训练"), rows());
	}

	@Test
	public void theWheelsSetAnActionTheNumberRangeFollowsTheUnitAndASwipeDeletesOne() {
		open(0);
		// Worked through the unit/number pairs: {0,100} keeps 个 and runs the number to its top,
		// 50. {0,-100} drops it to its bottom, 2. {1,-100} moves one unit on, to 秒, whose bottom
		// is 0. {2,100} moves two units on, to 分, whose top is 90. So each unit has its own number
		// range.
		String[] ends = { "50个", "2个", "0秒", "90分" };
		float[][] turns = { { 0, 100 }, { 0, -100 }, { 1, -100 }, { 2, 100 } };
		for (int i = 0; i < 4; i++) {
			Map<String, String> set = setAction(turns[i]);
			assertEquals(ends[i], set.get("JPC_SETPNUM") + set.get("JPC_SETPWEI"));
		}
		// One unit step gives 秒, and 100 number items give that range's top, 120. The sets wheel
		// gives 4 and strength level "2" shows as 快速.
		Map<String, String> set = setAction(1, 100, 4, 2);
		assertEquals("120 秒 4 2", set.get("JPC_SETPNUM") + " " + set.get("JPC_SETPWEI") + " " + set.get("JPC_SETPZU") + " " + set.get("S_LEVEL"));
		assertEquals("俯卧撑 120秒 4组 快速 *2.0", rows().get(3));
		// Swiping row 1 deletes 深蹲, action 1, so the 力量训练 header moves up to index 1.
		swipeAndDelete(actions(), 1);
		assertEquals("删除成功", toast());
		assertEquals("力量训练", rows().get(1));
		assertEquals(null, stub.find("planActions", "JPC_ID", "1"));
	}

	@Test
	public void draggingAnActionKeepsTheNewOrderAndGroupRowsStay() {
		open(0);
		// The edit control switches to a drag list. A second tap leaves edit mode and stores the
		// new order.
		screen.findViewById(R.id.plan_fromwork_edit).performClick();
		idle();
		ListView list = (ListView) screen.findViewById(R.id.actions_list_edit);
		// Dragging the 力量训练 group row to the top leaves it in place, while dragging 高位下拉 from 5 to
		// 3 moves it ahead of 俯卧撑.
		drag(list, 2, 0);
		drag(list, 5, 3);
		assertEquals("[热身, 深蹲, 力量训练, 高位下拉, 俯卧撑, 杠铃卧推, 拉伸放松, 泡沫轴放松背部]", names(list));
		// This moves 高位下拉 one place down, giving 俯卧撑, 高位下拉, 杠铃卧推 within 力量训练.
		drag(list, 3, 4);
		screen.findViewById(R.id.plan_fromwork_edit).performClick();
		idle();
		assertEquals(Arrays.asList("俯卧撑 12个 3组 慢速 *2.0", "高位下拉 10个 3组 中等 *3.0", "杠铃卧推 8个 4组 突破 *4.0"), rows().subList(3, 6));
		// Sort numbers restart at 0 inside the group and follow the saved order: action 2 gets 0,
		// action 4 gets 1 and action 3 gets 2.
		assertEquals("0 1 2", stub.find("planActions", "JPC_ID", "2").get("SortNum") + " " + stub.find("planActions", "JPC_ID", "4").get("SortNum") + " "
				+ stub.find("planActions", "JPC_ID", "3").get("SortNum"));
	}

	@Test
	public void aGroupsPlusAddsActionsByTypeAndTheDayListsThem() {
		open(0);
		AddActionActivity add = addTo(2);
		assertEquals("力量训练", text(add, R.id.add_action_title));
		// The counts cover the whole day, not just this group. 深蹲 shows 1 although it sits under
		// 热身.
		assertEquals("[胸部, 俯卧撑 已加入(1), 宽距俯卧撑 已加入(0), 腿部, 弓步蹲 已加入(0), 深蹲 已加入(1), 腹部, 卷腹 已加入(0), 平板支撑 已加入(0)]", library(add));
		// The type controls swap the library to another kind of training.
		add.findViewById(R.id.tool_train).performClick();
		idle();
		assertEquals("[背部, 弹力带划船 已加入(0), 泡沫轴放松背部 已加入(1), 腿部, 弹力带侧步走 已加入(0), 腹部, 健身球卷腹 已加入(0)]", library(add));
		add.findViewById(R.id.machine_train).performClick();
		idle();
		ExpandableListView list = (ExpandableListView) add.findViewById(R.id.add_action_list);
		// Row 2 of the machine list is 哑铃飞鸟. Each tap adds another copy, so the count goes from 1
		// to 2.
		list.getChildAt(2).findViewById(R.id.add_action).performClick();
		assertEquals("添加成功", toast());
		assertEquals("哑铃飞鸟 已加入(1)", library(add).split(", ")[2]);
		list.getChildAt(2).findViewById(R.id.add_action).performClick();
		idle();
		assertEquals("哑铃飞鸟 已加入(2)", library(add).split(", ")[2]);
		add.findViewById(R.id.add_action_back).performClick();
		// Only after the pause and resume does the edit screen show the new rows. They appear at
		// the end of 力量训练 with no number, sets or strength and a rating of 3.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("高位下拉 10个 3组 中等 *3.0", "哑铃飞鸟 *3.0", "哑铃飞鸟 *3.0", "拉伸放松"), rows().subList(5, 9));
	}

	@Test
	public void anActionOpensItsDetailWithTheDemoVideoFromEitherScreen() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Robolectric's media player fails to prepare a source it has no info for. Every source
		// gets an empty info, and the players are collected in creation order for the data-source
		// checks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		open(1);
		actions().getChildAt(3).findViewById(R.id.ll_click).performClick();
		ActionInfoActivity info = info(shadowOf(screen).getNextStartedActivity());
		assertEquals("[弓步蹲, 观看错误示范, （此动作需左右两侧交换进行）, 股四头肌、臀大肌, 股四头肌, 【身体位置】, 前后脚分开一大步, 前膝不超过脚尖, 膝盖]", texts(info));
		assertEquals(DataSource.toDataSource("http://video.example/video/105.mp4"), players.get(0).getDataSource());
		// The toggle opens a second detail page, which plays the 105_wrong video on the second
		// player.
		info.findViewById(R.id.action_info_true_or_false).performClick();
		ActionInfoActivity wrong = info(shadowOf(info).getNextStartedActivity());
		assertEquals(DataSource.toDataSource("http://video.example/video/105_wrong.mp4"), players.get(1).getDataSource());
		assertEquals("观看正确示范", text(wrong, R.id.action_info_true_or_false));

		// Row 4 is a group header in the first day of plan 1.
		AddActionActivity add = addTo(4);
		ExpandableListView list = (ExpandableListView) add.findViewById(R.id.add_action_list);
		// Tapped while another type still loads, the action shown opens.
		ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
		add.findViewById(R.id.machine_train).performClick();
		list.performItemClick(list.getChildAt(8), 8, 0);
		// From here on, background tasks run inline again. The machine-type load dropped above
		// never runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		info = info(shadowOf(add).getNextStartedActivity());
		assertEquals("[平板支撑, 核心, 腹横肌, 【保持部位】, 前臂与脚尖支撑, 臀部不塌不翘, 腰部]", texts(info));
		assertEquals(DataSource.toDataSource("http://video.example/video/104.mp4"), players.get(2).getDataSource());
		// The stand-in serves each video handed to the player.
		for (String video : new String[] { "105.mp4", "105_wrong.mp4", "104.mp4" }) {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://video.example/video/" + video).openConnection();
			assertEquals(200, connection.getResponseCode());
			// Bytes 4 to 8 of an MP4 file hold the type of its first box, "ftyp", so the check
			// shows real video data came back.
			assertEquals("ftyp", new String(connection.getInputStream().readNBytes(8), 4, 4));
		}
	}
}

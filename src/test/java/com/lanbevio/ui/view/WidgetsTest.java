/*
 * Exercises three custom views inside a bare Activity: the wheel picker, the swipe-to-delete list
 * and the long-press drag list. Each test builds a view and shows it with show(), which sets it as
 * content and runs the main looper 100 ms ahead so it gets laid out. Raw MotionEvents reach the
 * view through touch(). Time moves only through idleFor on the paused main looper, so animations
 * and long-press timers fire exactly when wait() moves the clock.
 */
package com.lanbevio.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevio.ServiceTest;
import com.lanbevio.adapter.ArrayWheelAdapter;
import com.lanbevio.adapter.DragListAdapter;
import com.lanbevio.adapter.NumericWheelAdapter;
import com.lanbevio.bean.PlanBean;
import com.lanbevio.ui.ListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetsTest extends ServiceTest {
	/**
	 * A plain Activity rebuilt before each test, used only as the context and host of the view
	 * under test.
	 */
	private Activity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void show(View view) {
		activity.setContentView(view);
		wait(100);
	}

	private static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the event is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		// The 500 ms pause lets a click or scroll-back animation finish before the next check.
		wait(500);
	}

	private static void dragWheel(WheelView wheel, float dy) {
		// Down, one move by dy and up all use the same x, 300 ms apart; a negative dy drags toward
		// higher items.
		float y = wheel.getHeight() / 2f;
		touch(wheel, MotionEvent.ACTION_DOWN, 10, y);
		wait(300);
		touch(wheel, MotionEvent.ACTION_MOVE, 10, y + dy);
		wait(300);
		touch(wheel, MotionEvent.ACTION_UP, 10, y + dy);
	}

	@Test
	public void draggingTheWheelMovesTheCurrentItemWithinItsRange() {
		LinearLayout layout = new LinearLayout(activity);
		WheelView wheel = new WheelView(activity, null);
		wheel.setViewAdapter(new NumericWheelAdapter(activity, 0, 8));
		layout.addView(wheel, new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
		show(layout);
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		// The test takes a fifth of the wheel's height as one item, and the check guards against
		// an unmeasured wheel.
		int itemHeight = wheel.getHeight() / 5;
		assertTrue(itemHeight > 0);
		// Dragging up 2.4 items settles on a whole item: from 0 the wheel lands on 2.
		dragWheel(wheel, -2.4f * itemHeight);
		assertEquals(2, wheel.getCurrentItem());
		// A drag far past the end stops at the last item, 8, of the 0 to 8 range.
		dragWheel(wheel, -100f * itemHeight);
		assertEquals(8, wheel.getCurrentItem());
		// Down 3.4 items from 8 gives 4.6, which settles at 5.
		dragWheel(wheel, 3.4f * itemHeight);
		assertEquals(5, wheel.getCurrentItem());
		dragWheel(wheel, 100f * itemHeight);
		assertEquals(0, wheel.getCurrentItem());
		// Exactly one change is reported per drag, from the old item to the settled one.
		assertEquals(Arrays.asList("0>2", "2>8", "8>5", "5>0"), changes);
		// A shorter adapter (the number wheel when the unit changes) keeps the current item in range.
		dragWheel(wheel, -100f * itemHeight);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] { "a", "b", "c" }));
		// Item 8 does not exist in the three-item adapter, so the current item becomes its last
		// index, 2.
		assertEquals(2, wheel.getCurrentItem());
	}

	@Test
	public void aLeftSwipeShowsTheDeleteControlAndTapsStillReachTheRow() {
		final List<String> clicks = new ArrayList<String>();
		final ScrollListviewDelete list = new ScrollListviewDelete(activity, null);
		// Each row is 60 px tall, with a text filling the row width and an 80 px delete control
		// beside it that is only reached once the row scrolls.
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] { "a", "b", "c" }) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(activity);
				row.addView(new TextView(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
				TextView delete = new TextView(activity);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clicks.add("delete " + position);
					}
				});
				row.addView(delete, new LinearLayout.LayoutParams(80, 60));
				return row;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> clicks.add("row " + position));
		show(list);
		View row0 = list.getChildAt(0);
		// Touches aim 30 px into a row, its vertical middle.
		float y0 = row0.getTop() + 30;
		float y1 = list.getChildAt(1).getTop() + 30;
		int width = list.getWidth();

		// A 140 px drag to the left in two moves, from width - 60 to width - 200, opens the row.
		touch(list, MotionEvent.ACTION_DOWN, width - 60, y0);
		touch(list, MotionEvent.ACTION_MOVE, width - 120, y0);
		touch(list, MotionEvent.ACTION_MOVE, width - 200, y0);
		touch(list, MotionEvent.ACTION_UP, width - 200, y0);
		wait(500);
		// The row scrolls by exactly the delete control's 80 px, and the swipe counts as no click.
		assertEquals(80, row0.getScrollX());
		assertEquals(new ArrayList<String>(), clicks);

		// width - 20 lies inside the now visible 80 px control, so the tap clicks delete 0 and the
		// row closes.
		tap(list, width - 20, y0);
		assertEquals(Arrays.asList("delete 0"), clicks);
		assertEquals(0, row0.getScrollX());

		// Opened again, a touch elsewhere only hides it; the next tap clicks the row.
		touch(list, MotionEvent.ACTION_DOWN, width - 60, y0);
		touch(list, MotionEvent.ACTION_MOVE, width - 200, y0);
		touch(list, MotionEvent.ACTION_UP, width - 200, y0);
		// The first tap elsewhere only closes the open row; the second reaches row 1's item click.
		tap(list, 50, y1);
		assertEquals(0, row0.getScrollX());
		tap(list, 50, y1);
		assertEquals(Arrays.asList("delete 0", "row 1"), clicks);
	}

	private static void longPressDrag(DragListView list, int from, int to) {
		View row = list.getChildAt(from);
		View target = list.getChildAt(to);
		touch(list, MotionEvent.ACTION_DOWN, 50, row.getTop() + row.getHeight() / 2f);
		// Waiting past the long-press timeout starts the drag before any move.
		wait(ViewConfiguration.getLongPressTimeout() + 300);
		touch(list, MotionEvent.ACTION_MOVE, 50, target.getTop() + target.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, 50, target.getTop() + target.getHeight() / 2f);
	}

	@Test
	public void aLongPressDragMovesARowAndFixedRowsStayInPlace() {
		final Map<String, String> sent = new HashMap<String, String>();
		stub.string("DragForSortPlan", request -> {
			sent.putAll(request.form);
			return "1";
		});
		// Positions 0 to 3 map to the plan ids p0 to p3 in the request.
		ListFragment.plans = new ArrayList<PlanBean>();
		for (int i = 0; i < 4; i++) {
			PlanBean plan = new PlanBean();
			plan.setId("p" + i);
			ListFragment.plans.add(plan);
		}
		List<String> items = new ArrayList<String>(Arrays.asList("A", "G", "B", "C"));
		DragListView list = new DragListView(activity, null);
		// G is the fixed row.
		list.setAdapter(new DragListAdapter(activity, items, Arrays.asList("G")));
		show(list);

		longPressDrag(list, 1, 3);// a fixed row does not move
		longPressDrag(list, 3, 0);// nor does a row move across it
		wait(100);
		assertEquals(Arrays.asList("A", "G", "B", "C"), items);
		assertEquals(new ArrayList<String>(), stub.calls);

		// Last: the reply would reload ListFragment, which this test does not open.
		longPressDrag(list, 3, 2);
		// Moving position 3 to 2 swaps B and C and sends those positions' plan ids with direction
		// 0.
		assertEquals(Arrays.asList("A", "G", "C", "B"), items);
		assertEquals("p3", sent.get("Ori_JP_ID"));
		assertEquals("p2", sent.get("Aim_JP_ID"));
		assertEquals("0", sent.get("S_Direct"));
	}
}

package com.lanbevio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbevio.adapter.DragListAdapter;
import com.lanbevio.net.JL_PlanTask;
import com.lanbevio.ui.ListFragment;
import com.lanbevio.ui.PlanFormworkEditActivity;

/**
 * 长按拖动排序的列表（适配器为DragListAdapter）
 * 放下后列表重新排序，并把两项的ID和方向（S_Direct："0"上移，"1"下移）交给排序接口：
 * 在PlanFormworkEditActivity里排动作，否则排计划（ListFragment）。
 */
public class DragListView extends ListView {

	private View dragView;//被拖动的行
	private int dragPosition = INVALID_POSITION;
	private float downY;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragView = view;
				dragPosition = position;
				view.setTranslationZ(8);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
			}
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragView.setTranslationY(0);
			dragView.setTranslationZ(0);
			dragView = null;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				drop(dragPosition, positionAt(ev.getY()));
			}
			break;
		}
		return true;
	}

	/**
	 * y所在的行；行间和列表上下之外算最近的行
	 */
	private int positionAt(float y) {
		int position = getFirstVisiblePosition();
		for (int i = 1; i < getChildCount(); i++) {
			if (y >= getChildAt(i).getTop()) {
				position = getFirstVisiblePosition() + i;
			}
		}
		return position;
	}

	/**
	 * 从from放到to：中间（含两端）有固定项时不动
	 */
	private void drop(int from, int to) {
		DragListAdapter adapter = (DragListAdapter) getAdapter();
		if (from == to) {
			return;
		}
		for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
			if (adapter.isFixed(i)) {
				return;
			}
		}
		adapter.move(from, to);
		String direct = to < from ? "0" : "1";
		if (getContext() instanceof PlanFormworkEditActivity) {
			new JL_PlanTask.DragForSortChildrenTask(PlanFormworkEditActivity.activity).execute(
					PlanFormworkEditActivity.actions.get(from).get("JPC_ID"),
					PlanFormworkEditActivity.actions.get(to).get("JPC_ID"), direct);
		} else {
			new JL_PlanTask.DragForSortPlanTask(ListFragment.fragment).execute(
					ListFragment.plans.get(from).getId(), ListFragment.plans.get(to).getId(), direct);
		}
	}
}

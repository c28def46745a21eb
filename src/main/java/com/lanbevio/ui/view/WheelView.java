package com.lanbevio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lanbevio.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：当前项显示在中间，上下拖动或快速滑动改变当前项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;//显示的项数

	private WheelViewAdapter adapter;
	private List<View> items = new ArrayList<View>();//适配器给出的项，按位置缓存
	private int currentItem;
	private int offset;//当前项离中间的偏移（像素）
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	private float lastY;
	private int flingY;
	private VelocityTracker tracker;
	private Scroller scroller;
	private int minFling;
	private Paint paint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		paint.setColor(Color.parseColor("#F08300"));
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		items.clear();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			items.add(null);
		}
		// 新的项数可能更少，当前项不能越界
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		offset = 0;
		scroller.forceFinished(true);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * 取第index项的视图，按宽度测量并布局
	 */
	private View itemView(int index, int width) {
		View view = items.get(index);
		if (view == null) {
			view = adapter.getItem(index, null, null);
			items.set(index, view);
		}
		if (view.getMeasuredWidth() != width || view.isLayoutRequested()) {
			view.measure(MeasureSpec.makeMeasureSpec(width, width == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		return view;
	}

	private int itemHeight() {
		return itemView(0, getWidth()).getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (adapter != null && adapter.getItemsCount() > 0) {
			View view = itemView(0, 0);
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight() * VISIBLE_ITEMS;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int h = itemHeight();
		int center = (getHeight() - h) / 2;//当前项的顶部
		int first = currentItem - (center + offset) / h - 1;
		for (int i = Math.max(0, first); i < adapter.getItemsCount(); i++) {
			int top = center + offset + (i - currentItem) * h;
			if (top >= getHeight()) {
				break;
			}
			canvas.save();
			canvas.translate(0, top);
			itemView(i, getWidth()).draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, center, getWidth(), center, paint);
		canvas.drawLine(0, center + h, getWidth(), center + h, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastY);
			lastY += dy;
			drag(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			int velocity = (int) tracker.getYVelocity();
			tracker.recycle();
			tracker = null;
			if (Math.abs(velocity) > minFling) {
				flingY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
			} else {
				offset = 0;//停在最近的一项
			}
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			drag(scroller.getCurrY() - flingY);
			flingY = scroller.getCurrY();
			if (scroller.isFinished()) {
				offset = 0;
			}
			postInvalidateOnAnimation();
		}
	}

	/**
	 * 内容下移dy像素：离中间最近的一项成为当前项，到两端为止
	 */
	private void drag(int dy) {
		int h = itemHeight();
		int count = adapter.getItemsCount();
		offset += dy;
		int item = currentItem - Math.round((float) offset / h);
		item = Math.max(0, Math.min(item, count - 1));
		offset -= (currentItem - item) * h;
		if (item == 0 && offset > 0 || item == count - 1 && offset < 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, item);
			}
		}
		invalidate();
	}
}

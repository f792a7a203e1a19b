/*
 * Draws up to seven rows from the adapter around currentItem and turns touch drags into
 * setCurrentItem calls through scrollBy. scrollBy keeps a pixel offset smaller than a row so the
 * rows follow the finger between steps. Each index change made through setCurrentItem reaches the
 * changing listeners with the old and new index. setAdapter only clamps the index, with no
 * callback. Row height and text come from TEXT_SIZE, so it has to be set before layout for
 * measuring and drawing to agree.
 */
package com.ms.chebixia.shop.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items from a {@link WheelAdapter}. It shows five rows with the current
 * item in the middle; dragging moves the current item one row per row height. Changing listeners
 * hear every change of the current item, scrolling listeners the start and end of a drag.
 */
public class WheelView extends View {
	/**
	 * This many rows are measured for the view's height. Drawing covers one extra row above and
	 * below, so rows sliding in during a drag are drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; the pickers set it from the screen size. */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int currentItem;
	private String label;
	private int textItemColor = 0xff999999;
	private int currentItemColor = 0xff333333;
	private Drawable centerDrawable;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * A finger must move this many pixels from the down point before a drag begins, so a tap does
	 * not shift the wheel.
	 */
	private final int touchSlop;
	private float lastTouchY;
	/**
	 * Pixel distance of the rows from their rest position. scrollBy keeps it between row steps,
	 * and it is reset to 0 when the finger lifts.
	 */
	private float scrollOffset;
	/**
	 * True from the move that passes touchSlop until up or cancel. It limits the started and
	 * finished callbacks to one each per drag.
	 */
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default text size is 18sp converted to pixels, and row height is twice this.
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context) {
		this(context, null, 0);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With a null or shorter adapter, the index is clamped to the last item, or 0 when empty,
		// and no listener is told.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** An index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		// An equal index returns early, so listeners only hear real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	/** The same as setCurrentItem(index): this wheel moves at once, animated or not. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setTextItemColor(int color) {
		textItemColor = color;
		invalidate();
	}

	public void setCurrentItemColor(int color) {
		currentItemColor = color;
		invalidate();
	}

	public void setCenterDrawable(int resId) {
		centerDrawable = getResources().getDrawable(resId, null);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		// A row is two text heights, and at least 1 so scrollBy never divides by zero.
		return Math.max(TEXT_SIZE * 2, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows plus padding, within the parent's limits.
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		paint.setTextSize(TEXT_SIZE);
		int chars = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		// Width is the width of "0" times the item characters (at least 2) plus twice the label
		// length, plus one TEXT_SIZE. For 1..12 with a one-character label, that is 4 digit widths
		// plus TEXT_SIZE.
		int width = (int) (paint.measureText("0") * (chars + (label == null ? 0 : label.length() * 2))) + TEXT_SIZE;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
			centerDrawable.draw(canvas);
		} else {
			paint.setColor(0xffdddddd);
			canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
			canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		}
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		// Shift from the middle of a row to the baseline, since drawText places text by its
		// baseline.
		float textOffset = -(paint.descent() + paint.ascent()) / 2;
		// i runs from -3 to 3: the five visible rows and one beyond each edge. Indexes outside the
		// adapter return null and are skipped.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? currentItemColor : textItemColor);
			// The drag offset moves every row together; only i == 0 gets the current-item color.
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollOffset + textOffset, paint);
		}
		if (label != null) {
			paint.setColor(currentItemColor);
			// The label is drawn left-aligned just right of the current item's text. Alignment
			// then goes back to CENTER, which the item loop needs on the next draw.
			paint.setTextAlign(Paint.Align.LEFT);
			float x = getWidth() / 2f + paint.measureText(String.valueOf(adapter.getItem(currentItem))) / 2 + 4;
			canvas.drawText(label, x, centerY + textOffset, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Keeps a scrolling parent from taking over the gesture once the wheel is touched.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastTouchY;
			// lastTouchY stays at the down point until the slop is passed, so small moves add up
			// toward the threshold.
			if (!scrolling && Math.abs(dy) < touchSlop) {
				break;
			}
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			lastTouchY = event.getY();
			scrollBy(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing snaps the rows back to rest around the current item; the item reached
			// during the drag is kept.
			scrollOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		// Consumes the whole gesture so later move and up events arrive here.
		return true;
	}

	/** Moves the items by dy pixels; dragging down brings earlier items to the middle. */
	private void scrollBy(float dy) {
		int itemHeight = getItemHeight();
		scrollOffset += dy;
		// Example with 60-pixel rows at item 5: a 35-pixel drag gives offset 35, which rounds to 1
		// step and target 4. The offset becomes 35 - 60 = -25, so item 4 is drawn 25 pixels above
		// center, where the finger left it.
		int steps = Math.round(scrollOffset / itemHeight);
		int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
		scrollOffset -= (currentItem - target) * itemHeight;
		setCurrentItem(target);
		// At the first or last item, dragging further outward is cancelled by zeroing the offset,
		// so the wheel cannot be pulled past its ends.
		if ((target == 0 && scrollOffset > 0) || (target == adapter.getItemsCount() - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
		}
		invalidate();
	}
}

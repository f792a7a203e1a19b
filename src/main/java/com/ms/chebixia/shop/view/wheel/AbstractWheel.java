/*
 * Rebuilds its child views from the adapter whenever the adapter, the cyclic flag, the visible
 * count or the current item changes. It lays out visibleItems/2 items on each side of the current
 * one, which is marked selected. Touches go to the wheel itself, and its drag steps call
 * setCurrentItem, which rebuilds again. With cyclic set, indexes wrap modulo the item count
 * instead of stopping at the ends.
 */
package com.ms.chebixia.shop.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ms.chebixia.shop.view.wheel.adapter.WheelViewAdapter;

/**
 * A wheel of item views from a {@link WheelViewAdapter}: it lays out the visible items around the
 * current one, which sits in the middle, and a drag moves the current item by one item height per
 * step. Not cyclic, the ends show the adapter's empty items.
 */
public abstract class AbstractWheel extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private float lastTouchY;
	private float dragOffset;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		rebuildItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Wraps any index, negatives included: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		currentItem = index;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
			// Positions past the ends get the adapter's empty item, so the current item stays in
			// the middle. Views are created anew on each rebuild, since no convertView is passed.
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : viewAdapter.getEmptyItem(null, this);
			if (item != null) {
				item.setSelected(i == currentItem);
				addView(item);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Takes every touch from the item views, so drags always reach onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		int itemHeight = Math.max(getChildAt(0).getHeight(), 1);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			dragOffset = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// The cast truncates toward zero: 130 pixels with 60-pixel items is 2 steps with 10
			// pixels kept. Dragging down gives positive steps and moves to earlier items.
			int steps = (int) (dragOffset / itemHeight);
			if (steps != 0) {
				dragOffset -= steps * itemHeight;
				setCurrentItem(cyclic ? currentItem - steps : Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem - steps)));
			}
			break;
		}
		return true;
	}
}

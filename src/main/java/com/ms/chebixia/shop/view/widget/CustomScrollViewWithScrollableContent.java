/*
 * ScrollView that stops intercepting touches that land on a descendant tagged scrollable_content,
 * so that inner view receives the gesture instead of the outer scroll.
 */
package com.ms.chebixia.shop.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollViewWithScrollableContent extends ScrollView {

	public CustomScrollViewWithScrollableContent(Context context) {
		super(context);
	}

	public CustomScrollViewWithScrollableContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollViewWithScrollableContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View view = findViewWithTag("scrollable_content");
		
		// Bounds are strict: a touch exactly on an edge, or any touch when no tagged view exists,
		// goes to the default interception logic.
		return view != null && view.getX() < ev.getX() && view.getX() + view.getWidth() > ev.getX()
				&& view.getY() < ev.getY() && view.getY() + view.getHeight() > ev.getY() ? false : super
						.onInterceptTouchEvent(ev);
	}
}

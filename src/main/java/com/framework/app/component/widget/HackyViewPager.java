package com.framework.app.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can be locked: while locked, swiping does not change the page.
 */
public class HackyViewPager extends ViewPager {

	private boolean mLocked;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		mLocked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mLocked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !mLocked && super.onTouchEvent(ev);
	}
}

/*
 * Scales a header view up from its top edge while the user drags down with the ScrollView already
 * at its top, and animates it back to normal size when the finger lifts or the gesture is
 * cancelled. setZoomView has to be called first; until then touches go to the plain ScrollView.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose zoom view (the header) grows while the list is pulled down at its top, and
 * springs back when released.
 */
public class PullToZoomScrollView extends ScrollView {

	private View mZoomView;
	/**
	 * A negative value means no pull is being tracked; the first MOVE seen at the top records the
	 * start, and UP or CANCEL resets it.
	 */
	private float mStartY = -1;

	public PullToZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setZoomView(View zoomView) {
		mZoomView = zoomView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mZoomView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Because DOWN is not tracked, a drag that scrolls back to the top starts
				// measuring from where the top was reached.
				if (getScrollY() == 0) {
					if (mStartY < 0) {
						mStartY = ev.getY();
					}
					float pull = ev.getY() - mStartY;
					if (pull > 0 && mZoomView.getHeight() > 0) {
						// The header grows by half the pull distance relative to its own height: a
						// 200px pull on a 400px header gives 1 + 200/400/2 = 1.25.
						float scale = 1 + pull / mZoomView.getHeight() / 2;
						// A pivot at y = 0 keeps the top edge fixed, so the header grows downward
						// and sideways only.
						mZoomView.setPivotY(0);
						mZoomView.setScaleX(scale);
						mZoomView.setScaleY(scale);
						// Consuming the move stops the ScrollView from also scrolling while the
						// header is zoomed.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				// The header springs back to a scale of 1 over 200 ms, whether or not any zoom
				// happened.
				mZoomView.animate().scaleX(1).scaleY(1).setDuration(200).start();
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}

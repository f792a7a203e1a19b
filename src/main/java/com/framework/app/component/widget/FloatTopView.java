package com.framework.app.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * The layer over a ScrollView that a bar "stays" on: once the given stay view has scrolled out
 * of sight at the top of the ScrollView, StayViewListener.onStayViewShow is called (the screen
 * shows its floating copy of the bar), and onStayViewGone when it is back in sight.
 */
public class FloatTopView extends FrameLayout {

	public interface StayViewListener {
		void onStayViewShow();

		void onStayViewGone();
	}

	private boolean mStayShown;

	public FloatTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStayView(final View stayView, final ScrollView scrollView, final StayViewListener listener) {
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				boolean show = scrollView.getScrollY() > topInScrollView(stayView, scrollView);
				if (show != mStayShown) {
					mStayShown = show;
					if (show) {
						listener.onStayViewShow();
					} else {
						listener.onStayViewGone();
					}
				}
			}
		});
	}

	/** The top of view within the ScrollView's content. */
	private static int topInScrollView(View view, ScrollView scrollView) {
		int top = 0;
		View v = view;
		while (v != null && v != scrollView) {
			top += v.getTop();
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return top;
	}
}

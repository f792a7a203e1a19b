/*
 * makeText builds a centred white-on-colour TextView for one message. show adds it at full width
 * to the top of the activity's android.R.id.content frame, over what is already there. It then
 * schedules its own removal after DURATION_MS.
 */
package com.framework.app.component.crouton;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * A short message shown as a coloured band at the top of an activity's content, removed after a
 * few seconds.
 */
public class Crouton {

	/**
	 * Milliseconds between show and removal: 3000, three seconds.
	 */
	private static final long DURATION_MS = 3000;

	private final Activity mActivity;
	private final TextView mView;

	private Crouton(Activity activity, CharSequence text, Style style) {
		mActivity = activity;
		mView = new TextView(activity);
		mView.setText(text);
		mView.setTextColor(Color.WHITE);
		mView.setGravity(Gravity.CENTER);
		mView.setBackgroundColor(style.backgroundColor);
		// 10 dp on each side, e.g. at density 2.0 it is (int)(10 * 2.0 + 0.5) = 20 px.
		int padding = DensityUtil.dip2px(activity, 10);
		mView.setPadding(padding, padding, padding, padding);
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style) {
		return new Crouton(activity, text, style);
	}

	public void show() {
		final ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		// The removal is posted on the band's own view, so it runs on the UI thread once the delay
		// has passed.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				content.removeView(mView);
			}
		}, DURATION_MS);
	}
}

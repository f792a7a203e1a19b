package com.ms.chebixia.shop.view.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels of the given activity's display, which the wheel pickers scale their
 * text by.
 */
public class ScreenInfo {
	private final int width;
	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}

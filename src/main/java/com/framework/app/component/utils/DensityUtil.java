/*
 * Both helpers read DisplayMetrics: dip2px scales by the density, getScreenWidth reads the default
 * display's width.
 */
package com.framework.app.component.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and reads the screen size.
 */
public final class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 1.5 gives
		// (int)5.0 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}

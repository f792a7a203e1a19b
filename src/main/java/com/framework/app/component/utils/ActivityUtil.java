package com.framework.app.component.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts and finishes screens.
 */
public final class ActivityUtil {

	/** Request code meaning "no result wanted". */
	private static final int NO_REQUEST = -1;

	private ActivityUtil() {
	}

	public static void next(Activity curActivity, Class<?> nextActivity) {
		next(curActivity, nextActivity, null, false, NO_REQUEST);
	}

	public static void next(Activity curActivity, Class<?> nextActivity, Bundle extras) {
		next(curActivity, nextActivity, extras, false, NO_REQUEST);
	}

	public static void next(Activity curActivity, Class<?> nextActivity, boolean finishCurrent) {
		next(curActivity, nextActivity, null, finishCurrent, NO_REQUEST);
	}

	public static void next(Activity curActivity, Class<?> nextActivity, int requestCode) {
		next(curActivity, nextActivity, null, false, requestCode);
	}

	public static void next(Activity curActivity, Class<?> nextActivity, Bundle extras, boolean finishCurrent) {
		next(curActivity, nextActivity, extras, finishCurrent, NO_REQUEST);
	}

	/**
	 * Starts nextActivity with the extras; a request code of 0 or more starts it for a result,
	 * and finishCurrent closes the calling screen afterwards.
	 */
	public static void next(Activity curActivity, Class<?> nextActivity, Bundle extras, boolean finishCurrent,
			int requestCode) {
		Intent intent = new Intent(curActivity, nextActivity);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (requestCode >= 0) {
			curActivity.startActivityForResult(intent, requestCode);
		} else {
			curActivity.startActivity(intent);
		}
		if (finishCurrent) {
			curActivity.finish();
		}
	}

	public static void finish(Activity activity) {
		activity.finish();
	}
}

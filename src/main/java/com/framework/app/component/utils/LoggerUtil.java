package com.framework.app.component.utils;

import android.util.Log;

/**
 * Logging helper: writes to the Android log under the given tag.
 */
public final class LoggerUtil {

	private LoggerUtil() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

/*
 * Each method builds a new Toast and shows it at once. showMessage is short and showMessageLong is
 * long; the int overload takes a string resource id.
 */
package com.framework.app.component.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts.
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMessageLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}

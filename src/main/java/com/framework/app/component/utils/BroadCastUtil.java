package com.framework.app.component.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends in-app broadcasts through LocalBroadcastManager, where the app's receivers register.
 */
public final class BroadCastUtil {

	private BroadCastUtil() {
	}

	public static void sendBroadCast(Context context, String action) {
		sendBroadCast(context, action, null);
	}

	/** The extras are put on the intent itself, so receivers read them with getXxxExtra. */
	public static void sendBroadCast(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		if (extras != null) {
			intent.putExtras(extras);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}

/*
 * Base for screens that must close on logout. onCreate registers a receiver for the local
 * broadcast user_logout_success that calls finish, and onDestroy unregisters it.
 */
package com.ms.chebixia.shop.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;

/**
 * A screen that closes itself when the user logs out (the local broadcast user_logout_success).
 */
public abstract class UserLogOutFinishActivity extends BaseActivity {

	private BroadcastReceiver mUserLogOutReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserLogOutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LoggerUtil.d(TAG, "onReceive action = " + intent.getAction());
				finish();
			}
		};
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process, so other
		// apps can't close these screens.
		LocalBroadcastManager.getInstance(this).registerReceiver(mUserLogOutReceiver,
				new IntentFilter("user_logout_success"));
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate; without it, the manager keeps a reference
		// to the finished screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserLogOutReceiver);
		super.onDestroy();
	}
}

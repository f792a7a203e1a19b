/*
 * Receives broadcasts and ignores them, because onReceive is empty.
 */
package com.ms.chebixia.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

// Stand-in for the UMeng push SDK's com.umeng.message.UmengBaseIntentService (no registry serves that
// SDK): the service a push message is delivered to (extra "body", the message's JSON), and which a
// tapped push notification comes back to (ACTION_CLICK), handing it to the click handler.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {
    static final String ACTION_CLICK = "com.umeng.message.NOTIFICATION_CLICK";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_CLICK.equals(intent.getAction())) {
            try {
                UMessage message = new UMessage(new JSONObject(intent.getStringExtra("body")));
                PushAgent.getInstance(this).getNotificationClickHandler().dealWithCustomAction(this, message);
            } catch (Exception e) {
                Log.w("UmengPush", "bad clicked message", e);
            }
        } else {
            onMessage(this, intent);
        }
    }

    /** A delivered message; subclasses read and show it. */
    protected void onMessage(Context context, Intent intent) {
        Log.d("UmengPush", "message " + intent.getStringExtra("body"));
    }
}

// Stand-in for the UMeng push SDK's com.umeng.message.UmengNotificationClickHandler (no registry
// serves that SDK): receives the message of a tapped push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** The app's own action for a tapped message; nothing more by default. */
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}

// Stand-in for the UMeng push SDK's com.umeng.message.UTrack (no registry serves that SDK): the
// analytics of push messages, which are not sent anywhere here; a tracked message is only logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack sInstance;

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage message) {
        Log.d("UTrack", "message click " + message.msg_id);
    }
}

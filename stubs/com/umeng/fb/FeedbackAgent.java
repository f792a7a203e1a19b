// Stand-in for the UMeng feedback SDK's com.umeng.fb.FeedbackAgent (no registry serves that SDK): gives
// the device's feedback conversation, kept in this app's preferences.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        return Conversation.load(mContext);
    }
}

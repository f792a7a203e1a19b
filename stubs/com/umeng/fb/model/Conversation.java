// Stand-in for the UMeng feedback SDK's com.umeng.fb.model.Conversation (no registry serves that SDK):
// the feedback conversation kept on the device (preferences "umeng_feedback"). A sync delivers the
// user's pending replies and hands the listener those and the staff replies not yet handed on; no
// staff answers here, so that list holds only what addReply put in since the last sync.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final SharedPreferences mPrefs;
    private final List<Reply> mReplies = new ArrayList<Reply>();
    private final List<Reply> mNewDevReplies = new ArrayList<Reply>();

    private Conversation(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static Conversation load(Context context) {
        Conversation conversation = new Conversation(
                context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE));
        try {
            JSONArray array = new JSONArray(conversation.mPrefs.getString("replies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Reply reply = new Reply(o.getString("content"), o.getString("reply_id"),
                        o.getString("type"), o.getLong("created_at"));
                reply.status = o.getString("status");
                conversation.mReplies.add(reply);
            }
        } catch (Exception e) {
            conversation.mReplies.clear();
        }
        return conversation;
    }

    public List<Reply> getReplyList() {
        return mReplies;
    }

    public void addReply(Reply reply) {
        mReplies.add(reply);
        if ("dev_reply".equals(reply.type)) {
            mNewDevReplies.add(reply);
        }
        save();
    }

    public void addUserReply(String content) {
        Reply reply = new Reply(content, String.valueOf(mReplies.size() + 1), "user_reply",
                System.currentTimeMillis());
        reply.status = "sending";
        mReplies.add(reply);
        save();
    }

    /**
     * The real SDK sends pending user replies to UMeng's servers and fetches staff replies; here
     * replies are only marked sent locally, and the staff list holds just what addReply put in
     * since the last sync.
     */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : mReplies) {
            if ("sending".equals(reply.status)) {
                reply.status = "sent";
                sent.add(reply);
            }
        }
        final List<Reply> received = new ArrayList<Reply>(mNewDevReplies);
        mNewDevReplies.clear();
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(received);
            }
        });
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : mReplies) {
                array.put(new JSONObject().put("content", reply.content).put("reply_id", reply.reply_id)
                        .put("type", reply.type).put("status", reply.status)
                        .put("created_at", reply.created_at));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mPrefs.edit().putString("replies", array.toString()).apply();
    }
}

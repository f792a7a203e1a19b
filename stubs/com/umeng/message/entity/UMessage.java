// Stand-in for the UMeng push SDK's com.umeng.message.entity.UMessage (no registry serves that SDK):
// a push message read from its JSON body {"msg_id", "body": {"title", "text"}, "extra": {...}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public Map<String, String> extra;
    private final JSONObject mRaw;

    public UMessage(JSONObject json) throws Exception {
        mRaw = json;
        msg_id = json.optString("msg_id");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
        }
        JSONObject ext = json.optJSONObject("extra");
        if (ext != null) {
            extra = new HashMap<String, String>();
            for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, ext.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return mRaw;
    }

    @Override
    public String toString() {
        return mRaw.toString();
    }
}

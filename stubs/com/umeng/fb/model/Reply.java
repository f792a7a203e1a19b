// Stand-in for the UMeng feedback SDK's com.umeng.fb.model.Reply (no registry serves that SDK): one
// line of the feedback conversation, the user's ("user_reply") or the staff's ("dev_reply").
package com.umeng.fb.model;

public class Reply {
    public String content;
    public String reply_id;
    public String type;
    /** "sending" until a sync has delivered a user reply, then "sent". */
    public String status;
    public long created_at;

    public Reply(String content, String reply_id, String type, long created_at) {
        this.content = content;
        this.reply_id = reply_id;
        this.type = type;
        this.created_at = created_at;
        this.status = "sent";
    }
}

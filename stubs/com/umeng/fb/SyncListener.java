// Stand-in for the UMeng feedback SDK's com.umeng.fb.SyncListener (no registry serves that SDK): the
// outcome of a feedback sync.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onSendUserReply(List<Reply> replyList);

    void onReceiveDevReply(List<Reply> replyList);
}

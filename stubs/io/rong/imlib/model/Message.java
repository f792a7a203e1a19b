// Stand-in for RongCloud IMLib's io.rong.imlib.model.Message (no registry serves RongCloud): one text
// message of a private conversation (the only type here).
package io.rong.imlib.model;

public class Message {
    private final String targetId;
    private final String senderUserId;
    private final String content;

    public Message(String targetId, String senderUserId, String content) {
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    /** The other side of the conversation. */
    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return senderUserId + "->" + targetId + ": " + content;
    }
}

// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (no registry serves RongCloud): only
// the conversation types; this chat service has private conversations.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE
    }
}

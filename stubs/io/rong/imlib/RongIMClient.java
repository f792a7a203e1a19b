// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (no registry serves RongCloud): a chat
// service on this device. connect accepts a token the chat server issued (RongTokens), the user's
// private conversations are kept in memory, sent messages go into them, and messages arriving from the
// server (receive) go into them and to the receive listener with the count of messages not yet read
// in a chat screen.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static RongIMClient sInstance;
    private static OnReceiveMessageListener sReceiveListener;
    private static Runnable sConversationObserver;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> mConversations = new LinkedHashMap<String, List<Message>>();
    private final Map<String, Integer> mUnread = new LinkedHashMap<String, Integer>();
    private String mCurrentUserId;

    public static synchronized RongIMClient getInstance() {
        if (sInstance == null) {
            sInstance = new RongIMClient();
        }
        return sInstance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    /** The chat screen shown now, told on the main thread when a message arrives. */
    public static void setConversationObserver(Runnable observer) {
        sConversationObserver = observer;
    }

    /** Answers on the main thread: success with the token's user, or token-incorrect. */
    public void connect(String token, final ConnectCallback callback) {
        final String userId = RongTokens.userIdOf(token);
        synchronized (this) {
            if (userId != null && !userId.equals(mCurrentUserId)) {
                mConversations.clear();
                mUnread.clear();
            }
            mCurrentUserId = userId;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public synchronized void disconnect() {
        mCurrentUserId = null;
    }

    public synchronized String getCurrentUserId() {
        return mCurrentUserId;
    }

    /** Sends a text to a conversation; null when not connected. */
    public Message sendMessage(String targetId, String text) {
        Message message;
        synchronized (this) {
            if (mCurrentUserId == null) {
                return null;
            }
            message = new Message(targetId, mCurrentUserId, text);
            conversation(targetId).add(message);
        }
        return message;
    }

    /**
     * Where the chat server's messages to the connected user arrive (a run or test hands them in):
     * kept in the sender's conversation, counted unread, and passed to the receive listener on the
     * main thread with the number of unread messages.
     */
    public void receive(final Message message) {
        final int left;
        synchronized (this) {
            if (mCurrentUserId == null) {
                return;
            }
            conversation(message.getTargetId()).add(message);
            Integer unread = mUnread.get(message.getTargetId());
            mUnread.put(message.getTargetId(), unread == null ? 1 : unread + 1);
            left = getUnreadCount();
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (sReceiveListener != null) {
                    sReceiveListener.onReceived(message, left);
                }
                if (sConversationObserver != null) {
                    sConversationObserver.run();
                }
            }
        });
    }

    /** The messages received and not yet shown in a chat screen. */
    public synchronized int getUnreadCount() {
        int count = 0;
        for (Integer unread : mUnread.values()) {
            count += unread;
        }
        return count;
    }

    /** A chat screen showed this conversation. */
    public synchronized void clearUnread(String targetId) {
        mUnread.remove(targetId);
    }

    public synchronized List<Message> getMessages(String targetId) {
        List<Message> list = mConversations.get(targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }

    /** The conversations' target ids, most recently used last. */
    public synchronized List<String> getConversationIds() {
        return new ArrayList<String>(mConversations.keySet());
    }

    private List<Message> conversation(String targetId) {
        List<Message> list = mConversations.remove(targetId);
        if (list == null) {
            list = new ArrayList<Message>();
        }
        mConversations.put(targetId, list);
        return list;
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        UNKNOWN(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }
}

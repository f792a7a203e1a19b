package com.ms.chebixia.shop.service.rongcloud;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.http.task.RongCloudGetUserInfoTask;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIM.ConversationBehaviorListener,
        RongIMClient.ConnectionStatusListener, RongIM.LocationProvider,RongIMClient.OnReceivePushMessageListener {
    private static RongCloudEvent mRongCloudInstance;
    private Context mContext;

    private com.ms.chebixia.shop.http.entity.user.UserInfo mUserInfo;

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /**
     * RongCloud构造函数。
     *
     * @param context 上下文。
     */
    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    /**
     * 初始化监听器。
     */
    private void initDefaultListener() {

        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
        RongIM.setOnReceiveMessageListener(this);//接收消息，更新首页的消息提示。

    }

    /**
     * 接收推送给当前用户的消息
     *
     * @param pushNotificationMessage PushNotificationMessage: 接收到的push的消息
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

    }

    /**
     * 音频,图片，位置，文件等消息点击事件。
     *
     * @param context view 上下文。
     * @param view    触发点击的view。
     * @param message 消息具体信息。
     * @return true 拦截事件，false 未拦截事件。
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * 接受消息监听，并广播剩余未拉取消息数目。
     *
     * @param message 接收到的消息实体。
     * @param i       剩余未拉取消息数目。
     */
    @Override
    public boolean onReceived(Message message, int i) {
        LoggerUtil.e("RongCloudEvent", "message:" + message + ";left: " + i);
        Bundle bundle = new Bundle();
        bundle.putInt("left_message_count", i);
        BroadCastUtil.sendBroadCast(mContext, "rong_cloud_message_received",
                bundle);
        return false;
    }

    /**
     * 消息被发出通知。
     *
     * @param message 消息实体。
     * @return 此处返回 null。
     */
    @Override
    public Message onSend(Message message) {
        return null;
    }

    /**
     * 消息已经发出通知。
     *
     * @param message              消息实体。
     * @param sentMessageErrorCode 错误码。
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }

    /**
     * 处理连接状态改变时回调 监听用户的连接状态。
     *
     * @param connectionStatus 连接状态。
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
    }

    /**
     * 消息的长按点击事件。
     *
     * @param view    当前点击的view。
     * @param message 当前的消息实体。
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * 点击url回调。
     *
     * @param s  url链接。
     */
    @Override
    public boolean onMessageLinkClick(String s) {
        return false;
    }

    /**
     * 用户头像的点击事件。
     *
     * @param context          上下文。
     * @param conversationType 当前点击所处于的 DISCUSSION 讨论组会话类型，PRIVATE 单聊会话类型，GROUP 群聊会话类型.
     * @param userInfo         融云的用户信息模型{@link io.rong.imlib.model.UserInfo}。
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
        return false;
    }

    /**
     * 用户头像的长按点击事件。
     *
     * @param context          上下文。
     * @param conversationType 当前点击所处于的 DISCUSSION 讨论组会话类型，PRIVATE 单聊会话类型，GROUP 群聊会话类型.
     * @param userInfo         融云的用户信息模型{@link io.rong.imlib.model.UserInfo}。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, io.rong.imlib.model.UserInfo userInfo) {
        return false;
    }
    /**
     * 提供用户信息：当前用户取本地信息，其他用户通过同步网络请求获取商家信息。
     *
     * @param userId 用户的id。
     */
    @Override
    public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
        LoggerUtil.e("RongCloud", "userId: " + userId);
        io.rong.imlib.model.UserInfo userInfo;
        if (userId.equals(TApplication.getInstance().getUserInfo().getMobilenum())) {
            String name = TApplication.getInstance().getUserInfo().getName();
            String picUrl = TApplication.getInstance().getUserInfo().getPicUrl();
            userInfo = new io.rong.imlib.model.UserInfo(userId, name, Uri.parse(picUrl));
        } else {
            String mobileNum;
            if (userId.split("_").length < 2) {
                mobileNum = userId.split("_")[0];
            } else {
                mobileNum = userId.split("_")[1];
            }
            httpGetRongCloudUserInfo(mobileNum);
            Uri uri;
            if (null != mUserInfo.getEnterprisePicUrl()) {
                uri = Uri.parse(mUserInfo.getEnterprisePicUrl());
            } else {
                uri = Uri.parse("");
            }
            userInfo = new io.rong.imlib.model.UserInfo(userId, mUserInfo.getEnterpriseName(), uri);
        }
        return userInfo;
    }

    public void httpGetRongCloudUserInfo(String userId) {
        final RongCloudGetUserInfoTask getParams = new RongCloudGetUserInfoTask(userId);
        getParams.setBeanClass(com.ms.chebixia.shop.http.entity.user.UserInfo.class);
        getParams.setCallBack(new IHttpResponseHandler<com.ms.chebixia.shop.http.entity.user.UserInfo>() {

            @Override
            public void onStart() {
                LoggerUtil.e("RongCloudEvent", "on Start.. ");
            }

            @Override
            public void onFinish() {
                LoggerUtil.e("RongCloudEvent", "on Finish.. ");

            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.e("RongCloudEvent", "result: " + error.toString());
            }

            @Override
            public void onSuccess(int statusCode, com.ms.chebixia.shop.http.entity.user.UserInfo result) {
                LoggerUtil.e("RongCloudEvent", "result: " + result.toString());
                mUserInfo = result;
            }
        });
        getParams.doSyncGet(mContext);
    }
}

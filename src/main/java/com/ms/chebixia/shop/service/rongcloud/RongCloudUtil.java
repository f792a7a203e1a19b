/*
 * Replaces the extension buttons under the input box of private RongIM conversations with three:
 * an image picker, the camera and a voice call, each built on the shared RongContext instance.
 */
package com.ms.chebixia.shop.service.rongcloud;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.VoIPInputProvider;
import io.rong.imlib.model.Conversation;

public class RongCloudUtil {
    /**
     * 初始化会话页面底部的按钮。
     */
    public static void setConnectSuccessListener(){
        // The array order is the order in which the buttons are handed over. The reset call
        // applies only to PRIVATE conversations.
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new VoIPInputProvider(RongContext.getInstance()),// 语音通话
        };
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
    }
}

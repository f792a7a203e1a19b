/*
 * Receives raw Umeng push messages in an intent service and, when push is enabled in TApplication,
 * rebuilds a UMessage from the intent's body JSON. If the message's enterpriseId extra matches the
 * enterprise held by TApplication, it hands the message to a new MyUMMessageHandler and installs
 * that handler and a UMMessageNotificationClickHandler on the PushAgent. It also records a click
 * event with UTrack. Messages with non-matching or unparsable ids are ignored, and any other
 * exception is logged and the message dropped.
 */
package com.ms.chebixia.shop.service;

import android.content.Context;
import android.content.Intent;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.app.TApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UMengPushIntentService extends UmengBaseIntentService
{
    private static final String TAG = UMengPushIntentService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        // The base class processes the intent first, before and regardless of the push setting.
        super.onMessage(context, intent);

        if (TApplication.getInstance().isPushEnAble())
        {
            try
            {
                String message = intent.getStringExtra("body");
                LoggerUtil.d(TAG, "UMengPushIntentService onMessage messageBody = " + message);
                // A body that is not valid JSON throws here, and the outer catch logs the error
                // and drops the message.
                UMessage msg = new UMessage(new JSONObject(message));
                if (msg != null)
                {
                    if (msg.extra != null)
                    {
                        String strEnterpriseId = msg.extra.get("enterpriseId");
                        long enterpriseId = -1l;
                        try
                        {
                            // A null or non-numeric enterpriseId throws NumberFormatException,
                            // which the inner catch handles, so the message is skipped without
                            // being logged as an error.
                            enterpriseId = Long.parseLong(strEnterpriseId);
                            LoggerUtil.d(TAG, "parseLong = " + enterpriseId);
                            long delEnterpriseId = TApplication.getInstance().getEnterpriseId();
                            // Example: a body whose extra holds enterpriseId "8", with
                            // TApplication holding 8, goes on to display and tracking; any other
                            // value stops here.
                            if (enterpriseId == delEnterpriseId)
                            {
                                LoggerUtil.d(TAG, "parseLong == enterpriseId");
                                // dealWithNotificationMessage is called on the new handler
                                // directly, so this message does not wait on the agent's
                                // registered handler; the setter calls that follow then install
                                // both handlers on the PushAgent.
                                PushAgent mPushAgent = PushAgent.getInstance(context);
                                MyUMMessageHandler mHandler = new MyUMMessageHandler();
                                mHandler.dealWithNotificationMessage(context, msg);
                                mPushAgent.setMessageHandler(mHandler);
                                UMMessageNotificationClickHandler notificationClickHandler = new UMMessageNotificationClickHandler();
                                mPushAgent.setNotificationClickHandler(notificationClickHandler);

                                // 友盟统计
                                UTrack.getInstance(context).trackMsgClick(msg);
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            enterpriseId = -1l;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                LoggerUtil.e(TAG, "UMengPushIntentService onMessage exception = " + e);
            }
        }
    }

}

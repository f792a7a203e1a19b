/*
 * Decides whether an incoming Umeng push message gets a system notification. It builds one through
 * the base handler only when push is switched on in TApplication, the message carries an
 * enterpriseId extra, and that id equals the enterprise currently held by TApplication. In every
 * other case it returns null.
 */
package com.ms.chebixia.shop.service;

import android.app.Notification;
import android.content.Context;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.app.TApplication;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class MyUMMessageHandler extends UmengMessageHandler
{
    private static final String TAG = MyUMMessageHandler.class.getSimpleName();

    @Override
    public Notification getNotification(Context context, UMessage message)
    {
        LoggerUtil.d(TAG, "getNotification message = " + message);
        Notification notification = null;

        // The push setting is checked first, so with push off even a well-formed message for the
        // right enterprise gets no notification.
        if (TApplication.getInstance().isPushEnAble())
        {
            if (message != null)
            {
                if (message.extra != null)
                {
                    String strEnterpriseId = message.extra.get("enterpriseId");
                    LoggerUtil.d(TAG, "enterpriseId = " + strEnterpriseId);
                    // -1 is only a starting value; either the parsed id replaces it or parsing
                    // throws and the catch leaves the result null.
                    long enterpriseId = -1l;
                    try
                    {
                        // A missing key yields null here, and Long.parseLong throws
                        // NumberFormatException for null as well as for non-numeric text, so both
                        // cases end in the catch below.
                        enterpriseId = Long.parseLong(strEnterpriseId);
                        long delEnterpriseId = TApplication.getInstance().getEnterpriseId();
                        // Example: an extra of "15" with a current enterprise id of 15 lets the
                        // base handler build the notification; a current id of 16 leaves it null.
                        if (delEnterpriseId == enterpriseId)
                        {
                            notification = super.getNotification(context, message);
                            LoggerUtil.d(TAG, "TApplication.getInstance().getEnterpriseId() == parseEnterpriseId");
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        notification = null;
                    }
                }
            }
        }
        return notification;
    }
}

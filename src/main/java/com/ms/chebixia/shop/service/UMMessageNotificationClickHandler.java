/*
 * Handles taps on Umeng push notifications that carry a custom action. When the message's
 * enterpriseId extra parses and equals the enterprise held by TApplication, it opens
 * VipHistoryActivity for a tag_identifier of vip_center (any letter case) and MessageActivity for
 * anything else. Mismatched or unparsable ids open nothing, and every call then passes on to the
 * base handler.
 */
package com.ms.chebixia.shop.service;

import android.content.Context;
import android.content.Intent;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.ui.activity.user.MessageActivity;
import com.ms.chebixia.shop.ui.activity.vip.VipHistoryActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UMMessageNotificationClickHandler extends UmengNotificationClickHandler
{
    private static final String TAG = UMMessageNotificationClickHandler.class.getSimpleName();

    private static final String VIP_CENTER = "vip_center";
    private static final String TAG_ENTERPRISE_ID = "enterpriseId";
    private static final String TAG_IDENTIFIER = "tag_identifier";

    @Override
    public void dealWithCustomAction(Context context, UMessage msg)
    {
        if (msg != null)
        {
            if (msg.extra != null)
            {
                String strEnterpriseId = msg.extra.get(TAG_ENTERPRISE_ID);
                String strActionName = msg.extra.get(TAG_IDENTIFIER);
                // -1 is only an initial value; the parsed id replaces it before any comparison is
                // made.
                long enterpriseId = -1l;
                try
                {
                    // A missing or non-numeric enterpriseId throws NumberFormatException here; the
                    // empty catch swallows it, so the tap opens no screen but still reaches the
                    // base handler.
                    enterpriseId = Long.parseLong(strEnterpriseId);
                    long delEnterpriseId = TApplication.getInstance().getEnterpriseId();
                    if (delEnterpriseId == enterpriseId)
                    {
                        // Calling equalsIgnoreCase on the constant means a missing tag_identifier
                        // (null) does not throw; it simply selects MessageActivity. For example,
                        // "VIP_CENTER" and "vip_center" both open the VIP history.
                        if (VIP_CENTER.equalsIgnoreCase(strActionName))
                        {
                            Intent intent = new Intent(context, VipHistoryActivity.class);
                            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                            // context that is not an Activity, and this handler receives a plain
                            // Context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            LoggerUtil.d(TAG, "startActivity MyVipCardsActivity");
                        }
                        else
                        {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            LoggerUtil.d(TAG, "startActivity MessageActivity");
                        }

                    }
                }
                catch (NumberFormatException e)
                {
                }
            }
        }

        // The base handler runs after the app's own routing, including when the message or its
        // extras are null.
        super.dealWithCustomAction(context, msg);
    }
}

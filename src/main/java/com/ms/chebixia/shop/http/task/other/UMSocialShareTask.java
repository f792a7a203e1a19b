package com.ms.chebixia.shop.http.task.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.framework.app.component.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a text and a link to QQ, QZone, WeChat, WeChat moments, Weibo (through the UMeng share
 * service) or by SMS, and shows the success message when the target took it. The share service
 * carries text and link only, so the thumbnail is not passed on.
 */
public class UMSocialShareTask {

    private static final String DEFAULT_OK_MSG = "分享成功";
    private final String mText;
    private final String mUrl;
    private final String mOkMsg;

    public UMSocialShareTask(Bitmap thumb, String text, String url, String okMsg) {
        mText = text;
        mUrl = url;
        mOkMsg = okMsg;
    }

    /**
     * type: 1 a web page, 2 an invitation to the app; both share the same way.
     */
    public UMSocialShareTask(Bitmap thumb, String text, String url, int type) {
        this(thumb, text, url, DEFAULT_OK_MSG);
    }

    public void shareToQQ(Activity activity) {
        share(activity, SHARE_MEDIA.QQ);
    }

    public void shareToQZone(Activity activity) {
        share(activity, SHARE_MEDIA.QZONE);
    }

    public void shareToWeiXin(Activity activity) {
        share(activity, SHARE_MEDIA.WEIXIN);
    }

    public void shareToWXFriend(Activity activity) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareToWeibo(Activity activity) {
        share(activity, SHARE_MEDIA.SINA);
    }

    /**
     * Opens the SMS app with the text and link as the message.
     */
    public void shareToSms(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", mText + " " + mUrl);
        activity.startActivity(intent);
    }

    private void share(final Activity activity, SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform).withText(mText).withTargetUrl(mUrl)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtil.showMessage(activity, mOkMsg);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtil.showMessage(activity, "分享失败");
                    }
                }).share();
    }
}

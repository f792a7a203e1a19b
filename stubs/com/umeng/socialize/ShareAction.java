// Stand-in for the UMeng social SDK's com.umeng.socialize.ShareAction (no registry serves that SDK):
// a share service on this device. share() hands the text and link to the chosen target's app through
// an ACTION_SEND intent and reports the outcome: done once that app took it, an error when the
// target's app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText = "";
    private String mTargetUrl = "";
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setPackage(mPlatform.getPackageName())
                .putExtra(Intent.EXTRA_TEXT, mText + " " + mTargetUrl);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            if (mListener != null) {
                mListener.onError(mPlatform, new IllegalStateException(mPlatform + " is not installed"));
            }
            return;
        }
        mActivity.startActivity(intent);
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}

/*
 * Shows one switch each for the Weibo, QQ and WeChat accounts and lets the user unbind any that
 * are bound. A ThirdPartyToken object is read from a file; a row shows "on" when its platform
 * token is non-null and "off" otherwise, and every row is off when nothing could be read. A tap on
 * a bound row nulls that token, turns its switch off and writes the whole object back to the same
 * file. Rows can only be switched off here, never on.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseActivity;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.user.ThirdPartyToken;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.component.UserCenterBarItem;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class ShareSettingActivity extends BaseActivity {
    private static final String TAG = ShareSettingActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Null when nothing was read; onBtnClick then does nothing for any row.
     */
    private ThirdPartyToken mThirdPartyToken;
    private UserCenterBarItem mWeibo;
    private UserCenterBarItem mQQ;
    private UserCenterBarItem mWeixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_share_setting);
        initActionBar();
        initViews();
        // Must run after initViews because it sets icons on the row views that initViews looks up.
        initDate();
    }

    private void initDate() {
        // Reads the token object under this exact key, including its leading space; onBtnClick
        // saves back under the same key.
        mThirdPartyToken = (ThirdPartyToken) FileUtil.readFile(this, " third_party_token");
        if (mThirdPartyToken != null) {
            if (mThirdPartyToken.getSinaToken() != null) {
                mWeibo.setRightImage(R.drawable.icon_switch_on);
            } else {
                mWeibo.setRightImage(R.drawable.icon_switch_off);
            }

            if (mThirdPartyToken.getQqToken() != null) {
                mQQ.setRightImage(R.drawable.icon_switch_on);
            } else {
                mQQ.setRightImage(R.drawable.icon_switch_off);
            }

            if (mThirdPartyToken.getWeixinToken() != null) {
                mWeixin.setRightImage(R.drawable.icon_switch_on);
            } else {
                mWeixin.setRightImage(R.drawable.icon_switch_off);
            }
        }else {
            mWeibo.setRightImage(R.drawable.icon_switch_off);
            mQQ.setRightImage(R.drawable.icon_switch_off);
            mWeixin.setRightImage(R.drawable.icon_switch_off);
        }
    }

    private void initViews() {
        mWeibo = (UserCenterBarItem) findViewById(R.id.view_weibo);
        mWeibo.setIconAndName(R.drawable.social_icon_weibo, getString(R.string.txt_share_weibo));
        mQQ = (UserCenterBarItem) findViewById(R.id.view_qq);
        mQQ.setIconAndName(R.drawable.social_icon_qq, getString(R.string.txt_share_qq));
        mWeixin = (UserCenterBarItem) findViewById(R.id.view_weixin);
        mWeixin.setIconAndName(R.drawable.social_icon_wechat, getString(R.string.txt_share_weixin));
    }

    private void initActionBar() {
        CommonActionBar mActionBar = new CommonActionBar(mContext);
        mActionBar.setActionBarTitle(getString(R.string.txt_setting_share));
        mActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(mActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    /**
     * One handler serves all three rows by view id. A row changes only when the object exists and
     * that platform's token is non-null, so tapping an already-off row does nothing.
     */
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.view_weibo:
                if (mThirdPartyToken != null && mThirdPartyToken.getSinaToken() != null) {
                    mThirdPartyToken.setSinaToken(null);
                    mWeibo.setRightImage(R.drawable.icon_switch_off);
                    // The whole object is saved after each change, so the other two tokens are
                    // written back unchanged.
                    FileUtil.saveFile(this, " third_party_token", mThirdPartyToken);
                }
                break;
            case R.id.view_qq:
                if (mThirdPartyToken != null && mThirdPartyToken.getQqToken() != null) {
                    mThirdPartyToken.setQqToken(null);
                    mQQ.setRightImage(R.drawable.icon_switch_off);
                    FileUtil.saveFile(this, " third_party_token", mThirdPartyToken);
                }
                break;
            case R.id.view_weixin:
                if (mThirdPartyToken != null && mThirdPartyToken.getWeixinToken() != null) {
                    mThirdPartyToken.setWeixinToken(null);
                    mWeixin.setRightImage(R.drawable.icon_switch_off);
                    FileUtil.saveFile(this, " third_party_token", mThirdPartyToken);
                }
                break;
        }
    }
}

/*
 * Shows an about screen with the app version and an underlined link to the service terms. onCreate
 * inflates the layout, installs a custom action bar whose title tap closes the screen, and then
 * fills in the views. Tapping the link opens WebActivity, passing the page address and a title in
 * a Bundle.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

/**
 * @类说明:关于
 */
public class AboutActivity extends BaseActivity {
    private TextView mTvVersion, mTvPrivacyPolicy;

    /**
     * Returns false so the action bar stays shown, which lets the custom bar set in initActionBar
     * appear.
     */
    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_about);
        // initViews must run after setContentView, because findViewById only finds views in the
        // inflated layout and would return null before it.
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar actionBar = new CommonActionBar(mContext);
        actionBar.setActionBarTitle(getString(R.string.txt_setting_about));
        actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(actionBar);
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        mTvVersion = (TextView) findViewById(R.id.current_edition);
        // The version gets a "v" prefix, so an APK version of 1.2.0 shows as "v1.2.0".
        mTvVersion.setText("v" + TApplication.getApkVersion());
        mTvPrivacyPolicy = (TextView) findViewById(R.id.tv_privary_server);
        // setFlags replaces the paint's flags with the underline flag alone, rather than adding it
        // to the existing flags.
        mTvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPrivacyPolicyOnClick();
            }
        });
    }


    /**
     * 返回
     */
    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }

    /**
     * 用户协议
     */
    private void itemPrivacyPolicyOnClick() {
        LoggerUtil.d(TAG, "itemPrivacyPolicyOnClick");
        Bundle data = new Bundle();
        // The "url" and "title" keys carry the page address and screen title to WebActivity
        // through ActivityUtil.next.
        data.putString("url", ServerUrl.URL_PRIVACY);
        data.putString("title", getString(R.string.txt_title_service_tip));
        ActivityUtil.next(this, WebActivity.class, data);
    }
}

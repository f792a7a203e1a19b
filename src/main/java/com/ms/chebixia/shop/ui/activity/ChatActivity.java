/*
 * Shows a chat screen whose action bar title comes from the "title" query parameter of the URI
 * that launched it. Tapping the title closes the screen. A phone icon on the right dials the
 * enterprise mobile number held by TApplication. onCreate reads the URI before it builds the
 * action bar, because the bar needs the title.
 */
package com.ms.chebixia.shop.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseFragmentActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class ChatActivity extends BaseFragmentActivity {
    public static String TAG = "ChatActivity";

    private String title;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);

        // This must run before initActionBar so the title field is filled before it is set on the
        // bar.
        getIntentExtra();
        initActionBar();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A URI ending in ?title=Shop yields "Shop". If the parameter is absent, the title is
        // null.
        title = data.getQueryParameter("title");
        LoggerUtil.e(TAG, "data : " + data);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar actionBar = new CommonActionBar(mContext);
        actionBar.setActionBarTitle(title);
        actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        actionBar.setImageRight(R.drawable.icon_phone);
        actionBar.setImageRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRightOnClick();
            }
        });

        mSupportActionBar.setCustomView(actionBar);
    }

    protected void btnRightOnClick() {
        AndroidUtil.callPhone(this, TApplication.getInstance().getEnterpriseData().getMobilenum());
    }

    protected void btnBackOnClick() {
        finish();
    }

}

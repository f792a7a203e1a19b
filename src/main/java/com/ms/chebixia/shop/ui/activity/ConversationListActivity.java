/*
 * Loads the conversation_list layout under a custom action bar with a fixed title. Tapping the
 * title finishes the activity, so the title acts as the back control. Unlike ChatActivity, this
 * screen adds no right-hand button.
 */
package com.ms.chebixia.shop.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseFragmentActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class ConversationListActivity extends BaseFragmentActivity {


    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);

        initActionBar();
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar actionBar = new CommonActionBar(mContext);
        actionBar.setActionBarTitle("咨询记录");
        actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });

        // Puts the custom bar into the support action bar, so its title and click handler are what
        // the user sees.
        mSupportActionBar.setCustomView(actionBar);
    }

    protected void btnBackOnClick() {
        finish();
    }
}

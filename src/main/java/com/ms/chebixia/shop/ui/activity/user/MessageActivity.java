/*
 * Shows a two-page screen of notices and messages under a custom action bar, with a tab bar and a
 * ViewPager kept in step by two listeners: choosing a tab moves the pager, and a page change
 * checks the matching tab. Each page is a MessageTypeListView given its own status flag before
 * both views are handed to the pager adapter. In onCreate a logged-in user gets a local broadcast
 * receiver registered for "user_login_success", while a logged-out user is sent to LoginActivity
 * instead; onDestroy unregisters that receiver.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.MessageListAdapter;
import com.ms.chebixia.shop.view.component.MessagePagerSwitchBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.MessageTypeListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends UserLogOutFinishActivity {

    private ViewPager mViewPager;
    private MessagePagerSwitchBar mPagerSwitchBar;
    private XListView mXListView;
    private MessageListAdapter mMessageListAdapter;
    private int mCurrentPage = 1;

    private MessageTypeListView mMessageTypeListView;
    private MessageTypeListView mNoticeTypeListView;

    /**
     * Answers false to the base class's hide-action-bar query, so the action bar stays visible to
     * hold the custom bar built in initActionBar.
     */
    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
        initViews();

        // Only the logged-in branch registers the receiver; the other branch opens the login
        // screen and registers nothing.
        if(TApplication.getInstance().isUserLogin()){
            registerReceiver();
        }else{
            ActivityUtil.next(this, LoginActivity.class);
        }
    }

    /**
     * ActionBar
     */
    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(getString(R.string.txt_title_message));
        // Tapping the title works as a back button and closes this screen through btnBackOnClick.
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });

        mSupportActionBar.setCustomView(commonActionBar);
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        // The layout must be set here, before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_message);

        mPagerSwitchBar = (MessagePagerSwitchBar)findViewById(R.id.message_pager_switch_bar);
        mPagerSwitchBar.setTabLeftTitle(R.string.txt_gonggao);
        mPagerSwitchBar.setTabRightTitle(R.string.txt_xiaoxi);

        mViewPager = (ViewPager) findViewById(R.id.message_task_viewpager);

        // TAB_0 and TAB_1 map to pages 0 and 1; any other tab id falls through the switch and
        // leaves the pager where it is.
        mPagerSwitchBar.setOnSwitchBarTabChanged(new MessagePagerSwitchBar.OnSwitchBarTabChanged() {
            @Override
            public void onTabChanged(int tabId) {
                switch (tabId) {
                    case MessagePagerSwitchBar.TAB_0:
                        mViewPager.setCurrentItem(0);
                        break;
                    case MessagePagerSwitchBar.TAB_1:
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (null != mPagerSwitchBar) {
                    // This keeps the tab bar in step when the user swipes between pages instead of
                    // tapping a tab.
                    mPagerSwitchBar.setTabChecked(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        List<View> viewList = new ArrayList<View>();

        mNoticeTypeListView = new MessageTypeListView(mContext);
        // Page 0 gets the notice status and page 1 the message status; keep each pairing with its
        // tab title if pages are reordered.
        mNoticeTypeListView.setMessageStatus(MessageTypeListView.FLAG_STATUS_GONGGAO);
        viewList.add(mNoticeTypeListView);

        mMessageTypeListView = new MessageTypeListView(mContext);
        mMessageTypeListView.setMessageStatus(MessageTypeListView.FLAG_STATUS_MESSAGE);
        viewList.add(mMessageTypeListView);

        // The adapter serves views in list order, so TAB_0 (notice title) shows the notice list
        // and TAB_1 (message title) the message list.
        CommonPagerAdapter mPagerAdapter = new CommonPagerAdapter();
        mPagerAdapter.setViewList(viewList);
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs whether or not onCreate registered the receiver, so it also runs for a user
        // who was sent to the login screen.
        unregisterReceiver();

    }

    // 通用业务操作
    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");

        // Closing goes through ActivityUtil.finish rather than calling finish directly.
        ActivityUtil.finish(this);
    }

    /**
     * Handles the local login-success broadcast registered in registerReceiver; its handler writes
     * a debug log entry.
     */
    private BroadcastReceiver mUserLogInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoggerUtil.d(TAG, "BroadcastReceiver onReceive");
        }
    };

    private void registerReceiver(){
        // LocalBroadcastManager delivers only intents broadcast inside this app's process, and the
        // filter lets through only the "user_login_success" action.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mUserLogInReceiver,
                new IntentFilter("user_login_success"));
    }

    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserLogInReceiver);
    }
}

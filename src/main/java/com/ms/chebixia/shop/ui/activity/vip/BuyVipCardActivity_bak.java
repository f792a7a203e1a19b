/*
 * Wallet screen with two swipeable VipCardView pages, moved between either by the tab bar or by
 * swiping, with each control keeping the other in step. After the views are built, onCreate asks
 * the count page for data with 1 and the money page with 2. onDestroy unregisters the broadcasts
 * of both views, and tapping the title closes the screen.
 */
package com.ms.chebixia.shop.ui.activity.vip;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.ViewPagerSwitchBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.VipCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户钱包
 */
public class BuyVipCardActivity_bak extends UserLogOutFinishActivity {
    private ViewPagerSwitchBar mViewPagerSwitchBar;
    private ViewPager mViewPager;
    private CommonPagerAdapter mCommonPagerAdapter;

    private VipCardView mVipCardViewMoney;
    private VipCardView mVipCardViewCount;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_buy_vip_card);
        initActionBar();
        initViews();

        // Must follow initViews, which creates both VipCardViews that these calls use.
        mVipCardViewCount.httpGetVipCardData(1);
        mVipCardViewMoney.httpGetVipCardData(2);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_title_my_wallet);
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);

    }

    protected void initViews() {
        LoggerUtil.d(TAG, "initViews");
        mViewPagerSwitchBar = (ViewPagerSwitchBar) findViewById(R.id.view_pager_switch_bar);
        mViewPagerSwitchBar.setTabLeftTitle("次卡");
        mViewPagerSwitchBar.setTabRightTitle("充值");
        // Tab taps move the pager: TAB_0 selects page 0, TAB_1 page 1, and any other id does
        // nothing.
        mViewPagerSwitchBar.setOnSwitchBarTabChanged(new ViewPagerSwitchBar.OnSwitchBarTabChanged() {

            @Override
            public void onTabChanged(int tabId) {
                switch (tabId) {
                    case ViewPagerSwitchBar.TAB_0:
                        mViewPager.setCurrentItem(0);
                        break;

                    case ViewPagerSwitchBar.TAB_1:
                        mViewPager.setCurrentItem(1);
                        break;

                    default:
                        break;
                }
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.my_wallet_task_viewpager);
        // Swipes check the matching tab, so the tab bar and pager agree whichever one the user
        // touches.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (mViewPagerSwitchBar != null) {
                    mViewPagerSwitchBar.setTabChecked(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Adding order fixes page indices: the count view is page 0 under the 次卡 tab and the money
        // view page 1 under 充值.
        List<View> viewList = new ArrayList<View>();
        mVipCardViewCount = new VipCardView(mContext);
        viewList.add(mVipCardViewCount);
        mVipCardViewMoney = new VipCardView(mContext);
        viewList.add(mVipCardViewMoney);
        mCommonPagerAdapter = new CommonPagerAdapter();
        mCommonPagerAdapter.setViewList(viewList);
        mViewPager.setAdapter(mCommonPagerAdapter);

    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the broadcast registrations of both pages when the screen is destroyed; both
        // exist because onCreate built them.
        mVipCardViewCount.unRegistBroadCast();
        mVipCardViewMoney.unRegistBroadCast();
    }
}

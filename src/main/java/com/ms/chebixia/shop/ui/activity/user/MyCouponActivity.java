/*
 * Shows the user's coupons on two ViewPager pages, unused on the left and used on the right, with
 * a tab bar and the pager kept in step by a listener in each direction. onCreate sets the layout,
 * builds the action bar, creates both MyCouponView pages in initViews and then has each fetch its
 * own coupon type. onDestroy asks both coupon views to drop their broadcast registrations, so it
 * relies on initViews having created them.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.ViewPagerSwitchBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.MyCouponView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends UserLogOutFinishActivity {

    private ViewPager mViewPager;
    private ViewPagerSwitchBar mViewPagerSwitchBar;

    private MyCouponView mMyCouponViewUnUsed;
    private MyCouponView mMyCouponViewUsed;

    private CommonPagerAdapter mCommonPagerAdapter;


    /**
     * Answers false to the base class's hide-action-bar query, keeping the action bar visible for
     * the custom bar.
     */
    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerUtil.d(TAG, "onCreate");

        // The layout is set before initViews so its findViewById calls can find the switch bar and
        // pager.
        setContentView(R.layout.activity_my_coupon);

        initActionBar();

        initViews();

        // This must run after initViews, which creates both coupon views. The left page loads the
        // unused coupons and the right page the used ones.
        mMyCouponViewUnUsed.httpGetCouponData(MyCouponView.FLAG_TYPE_UNUSE);

        mMyCouponViewUsed.httpGetCouponData(MyCouponView.FLAG_TYPE_USED);

    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");

        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_title_my_wallet);
        // Tapping the title closes the screen through btnBackOnClick.
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });

        mSupportActionBar.setCustomView(commonActionBar);
    }

    /**
     * Unlike the other helpers here, this one is protected, so a subclass could override it; an
     * override must still create both coupon views, since onCreate and onDestroy call into them.
     */
    protected void initViews() {
        LoggerUtil.d(TAG, "initViews");

        mViewPagerSwitchBar = (ViewPagerSwitchBar)findViewById(R.id.view_pager_switch_bar);
        mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_none_used);
        mViewPagerSwitchBar.setTabRightTitle(R.string.txt_has_used);

        // TAB_0 shows page 0 (unused) and TAB_1 page 1 (used); any other id is ignored.
        mViewPagerSwitchBar.setOnSwitchBarTabChanged(new ViewPagerSwitchBar.OnSwitchBarTabChanged() {
            @Override
            public void onTabChanged(int tabId) {
                switch(tabId) {
                    case ViewPagerSwitchBar.TAB_0:
                        mViewPager.setCurrentItem(0);
                        break;
                    case ViewPagerSwitchBar.TAB_1:
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.my_wallet_task_viewpager);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (null != mViewPagerSwitchBar) {
                    // Checking the tab on page change keeps the bar in step with swipes as well as
                    // taps.
                    mViewPagerSwitchBar.setTabChecked(position);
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

        // The list order fixes page indexes, so the unused view, added first, becomes page 0 under
        // the left tab titled as not used.
        mMyCouponViewUnUsed = new MyCouponView(mContext);
        viewList.add(mMyCouponViewUnUsed);

        mMyCouponViewUsed = new MyCouponView(mContext);
        viewList.add(mMyCouponViewUsed);

        mCommonPagerAdapter = new CommonPagerAdapter();
        mCommonPagerAdapter.setViewList(viewList);
        mViewPager.setAdapter(mCommonPagerAdapter);
    }

    // 通用业务操作
    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");

        // Unlike MessageActivity, this closes with a plain finish call.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both views must be unregistered separately, since each one keeps its own registration.
        mMyCouponViewUnUsed.unRegistBroadCast();
        mMyCouponViewUsed.unRegistBroadCast();
    }
}

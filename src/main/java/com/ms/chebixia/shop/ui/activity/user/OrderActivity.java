/*
 * Shows the user's orders on a two-page ViewPager: page 0 lists orders with status 0 (awaiting
 * use) and page 1 those with status 2 (refund requested), with the tab bar and pager kept in step
 * by a listener in each direction. Four OrderTypeListView objects are built with statuses 0 to 3,
 * but only the status 0 and status 2 views are put in the adapter. Each onResume makes both paged
 * views fetch their orders again, and onDestroy unregisters broadcasts on all four views.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.OrderPagerSwitchBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.OrderTypeListView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends UserLogOutFinishActivity {

    private ViewPager mViewPager;
    private OrderPagerSwitchBar mPagerSwitchBar;
    private DataLoadingView mDataLoadingView;

    private OrderTypeListView mUnUseView;
    private OrderTypeListView mUnCommentView;
    private OrderTypeListView mRefundView;
    private OrderTypeListView mFinishView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews so its findViewById calls can resolve the switch bar,
        // loading view and pager.
        setContentView(R.layout.activity_order);

        initActionBar();

        initViews();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first order load comes from here and
        // later returns to the screen reload both pages.
        super.onResume();
        //获取最新订单数据，进行更新
        mUnUseView.httpGetOrderData();
        mRefundView.httpGetOrderData();
    }

    private void initViews() {
        /******切换栏布局********/
        mPagerSwitchBar = (OrderPagerSwitchBar) findViewById(R.id.order_pager_switch_bar);

        //SwitchBar 选项卡改变事件监听器
        mPagerSwitchBar.setOnSwitchBarTabChanged(new OrderPagerSwitchBar.OnSwitchBarTabChanged() {
            @Override
            public void onTabChanged(int tabId) {
                // Tab ids map to pages 0 and 1; any other id leaves the pager unchanged.
                switch (tabId) {
                    case OrderPagerSwitchBar.TAB_0://待使用
                        mViewPager.setCurrentItem(0);
                        break;
                    case OrderPagerSwitchBar.TAB_1://申请退款
                        mViewPager.setCurrentItem(1);
                        break;

                }
            }
        });

        /***** 动画数据加载页面布局******/
        mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);

        /******视图切换页布局*******/
        mViewPager = (ViewPager) findViewById(R.id.my_wallet_task_viewpager);

        //ViewPage 页面改变事件监听器
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (null != mPagerSwitchBar) {
                    // Checking the tab on page change keeps the bar in step when the user swipes.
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

        /************视图列表***********/
        List<View> viewList = new ArrayList<View>();

        // Status codes run 0 to 3 in the order awaiting use, awaiting review, refund requested and
        // finished.
        mUnUseView = new OrderTypeListView(mContext);//待使用
        mUnUseView.setmOrderStatus(0);
        viewList.add(mUnUseView);

        // The status 1 and status 3 views are built and later unregistered in onDestroy, but they
        // are not added to viewList, so they get no page.
        mUnCommentView = new OrderTypeListView(mContext);//待评价
        mUnCommentView.setmOrderStatus(1);

        mRefundView = new OrderTypeListView(mContext);//申请退款
        mRefundView.setmOrderStatus(2);
        viewList.add(mRefundView);

        mFinishView = new OrderTypeListView(mContext);//已完成
        mFinishView.setmOrderStatus(3);

        // The adapter keeps list order, so page 0 is the status 0 view and page 1 the status 2
        // view, matching TAB_0 and TAB_1.
        CommonPagerAdapter mPagerAdapter = new CommonPagerAdapter();
        mPagerAdapter.setViewList(viewList);
        mViewPager.setAdapter(mPagerAdapter);

        // The loading view is switched to success as soon as the adapter is set, before the
        // fetches in onResume have started.
        mDataLoadingView.showDataLoadSuccess();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // All four views are unregistered here, including the two that have no page.
        unregistBroadCast();
    }

    private void unregistBroadCast(){
        mUnUseView.unRegistBroadCast();
        mUnCommentView.unRegistBroadCast();
        mRefundView.unRegistBroadCast();
        mFinishView.unRegistBroadCast();
    }

    /**
     * 标题栏
     */
    private void initActionBar() {

        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(getString(R.string.txt_title_my_order));
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title closes the screen directly with finish.
                finish();
            }
        });

        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        // Answers false to the base class's hide-action-bar query, keeping the action bar visible
        // for the custom bar.
        return false;
    }
}

/*
 * Shows orders grouped by status in a ViewPager whose pages are OrderTypeListView instances, kept
 * in step with a two-tab OrderPagerSwitchBar. A tab change moves the pager, and a page swipe
 * checks the matching tab. Four list views are built with status codes 0 to 3. The pager gets the
 * status 0 and status 2 views, onResume reloads those two, and onDestroy unregisters all four.
 */
package com.ms.chebixia.shop.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.view.component.OrderPagerSwitchBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.OrderTypeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理fragment
 * 采用viewpager切换各状态的订单列表
 *
 */
public class OrderFragment extends BaseFragment {

    /**
     * Host activity, captured in onCreateView before initViews runs, because every
     * OrderTypeListView is built from it.
     */
    private Activity mContext;

    private CommonActionBar mActionBar;

    private OrderPagerSwitchBar mPagerSwitchBar;

    private DataLoadingView mDataLoadingView;

    private ViewPager mViewPager;

    /**
     * Created in initViews, so onResume and onDestroy rely on onCreateView having run. Each view
     * holds a fixed status code set through setmOrderStatus.
     */
    private OrderTypeListView
            mUnUseView,
            mUnCommentView,
            mRefundView,
            mFinishView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoggerUtil.i(TAG, "onCreateView");
        mContext = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        this.mPagerSwitchBar = (OrderPagerSwitchBar) view.findViewById(R.id.order_pager_switch_bar);
        this.mPagerSwitchBar.setOnSwitchBarTabChanged(new OrderPagerSwitchBar.OnSwitchBarTabChanged() {
            @Override
            public void onTabChanged(int tabId) {
                // Tab ids other than TAB_0 and TAB_1 are ignored and leave the current page
                // unchanged.
                switch (tabId) {
                    case OrderPagerSwitchBar.TAB_0:
                        mViewPager.setCurrentItem(0);
                        break;
                    case OrderPagerSwitchBar.TAB_1:
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        mDataLoadingView = (DataLoadingView) view.findViewById(R.id.view_loading);

        this.mViewPager = (ViewPager) view.findViewById(R.id.my_wallet_task_viewpager);
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index goes straight to setTabChecked, so page 0 checks the first tab
                // and page 1 the second.
                if (mPagerSwitchBar != null) {
                    mPagerSwitchBar.setTabChecked(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 待消费list
        List<View> viewList=  new ArrayList<>();
        // The order of viewList is the page order: this status 0 view becomes page 0, and the
        // status 2 view added next becomes page 1.
        this.mUnUseView = new OrderTypeListView(mContext);
        this.mUnUseView.setmOrderStatus(0);
        viewList.add(mUnUseView);

        // 未评价
        this.mUnCommentView = new OrderTypeListView(mContext);
        // This view and mFinishView are not put in viewList, so no pager page shows them, but
        // onDestroy still unregisters them.
        this.mUnCommentView.setmOrderStatus(1);

        // 退款
        this.mRefundView = new OrderTypeListView(mContext);
        this.mRefundView.setmOrderStatus(2);
        viewList.add(mRefundView);

        // 已完成
        this.mFinishView = new OrderTypeListView(mContext);
        this.mFinishView.setmOrderStatus(3);

        CommonPagerAdapter mPagerAdapter = new CommonPagerAdapter();
        mPagerAdapter.setViewList(viewList);
        this.mViewPager.setAdapter(mPagerAdapter);

        // The loading view is switched to success at once; no request is made here.
        mDataLoadingView.showDataLoadSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, so coming back to the fragment fetches the two paged lists
        // again.
        mUnUseView.httpGetOrderData();
        mRefundView.httpGetOrderData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistBroadCast();
    }

    private void unregistBroadCast() {
        // Each of the four views unregisters its own receivers, whether it is paged or not.
        mUnUseView.unRegistBroadCast();
        mUnCommentView.unRegistBroadCast();
        mRefundView.unRegistBroadCast();
        mFinishView.unRegistBroadCast();
    }
}

/*
 * Inflates a pull-to-refresh list and loads the orders of mOrderStatus page by page through
 * GetUserOrderTask into OrderAdapter. It reloads page 1 when the local broadcast arrives. The
 * receiver is registered in the constructor and stays until the owner calls unRegistBroadCast.
 * setmOrderStatus has to come before httpGetOrderData, since the status is read when each request
 * is built. Pull to refresh and the broadcast replace the list; load more appends the next page.
 */
package com.ms.chebixia.shop.view.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;
import com.ms.chebixia.shop.http.task.user.GetUserOrderTask;
import com.ms.chebixia.shop.ui.activity.user.OrderDetailActivity;
import com.ms.chebixia.shop.view.adapter.OrderAdapter;

import java.util.List;

/**
 * The user's orders of one status (0 待使用, 1 待评价, 2 申请退款, 3 已完成), paged, reloaded on
 * "user_order_changed". A row opens the order's detail.
 */
public class OrderTypeListView extends RelativeLayout {

    private Context mContext;
    private XListView mXListView;
    private DataLoadingView mDataLoadingView;
    private OrderAdapter mOrderAdapter;
    private int mOrderStatus;
    /**
     * 1-based page number sent with each request. Refresh resets it, and a failed load more rolls
     * it back.
     */
    private int mCurrentPage = 1;
    private BroadcastReceiver mReceiver;

    public OrderTypeListView(Context context) {
        super(context);
        mContext = context;
        initViews();
        registBroadCastReciver();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_common_xlistview, this);
        mXListView = (XListView) rootLayout.findViewById(R.id.lv_list);
        mDataLoadingView = (DataLoadingView) rootLayout.findViewById(R.id.view_loading);
        mXListView.setPullRefreshEnable(true);
        // Load more starts off; each successful response turns it on only when enough orders came
        // back.
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoLoadMoreEnable(false);
        XListEmptyView xListEmptyView = (XListEmptyView) rootLayout.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order, "暂无订单");
        mXListView.setEmptyView(xListEmptyView);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read as OrderEntity from the clicked list's adapter. The detail screen
                // gets the id, status, comment flag, message and the whole entity.
                OrderEntity orderEntity = (OrderEntity) parent.getAdapter().getItem(position);
                Bundle extras = new Bundle();
                extras.putLong("order_id", orderEntity.getId());
                extras.putInt("order_status", orderEntity.getStatus());
                extras.putInt("iscomment", orderEntity.getIscommented());
                extras.putString("message_order", orderEntity.getMessage());
                extras.putSerializable("order_entity", orderEntity);
                // mContext is cast to Activity, so this view must be built with an Activity
                // context.
                ActivityUtil.next((Activity) mContext, OrderDetailActivity.class, extras);
            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                httpRequestGetOrderTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, which reads mCurrentPage when it is
                // built.
                mCurrentPage++;
                httpRequestGetOrderTask(XListView.XListRefreshType.ON_LOAD_MORE, false);
            }
        });
        mOrderAdapter = new OrderAdapter(mContext);
        mXListView.setAdapter(mOrderAdapter);
    }

    private void registBroadCastReciver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                httpGetOrderData();
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter("user_order_changed"));
    }

    public void unRegistBroadCast() {
        // The owner must call this when done; until then the registered receiver keeps triggering
        // reloads.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    public void setmOrderStatus(int status) {
        mOrderStatus = status;
        mOrderAdapter.setOrderStatus(status);
    }

    /**
     * Reloads the first page; the full-screen loading view shows only while the list is empty.
     */
    public void httpGetOrderData() {
        mCurrentPage = 1;
        // The loading view takes over only on an empty list; with rows shown, a reload runs behind
        // them.
        httpRequestGetOrderTask(XListView.XListRefreshType.ON_PULL_REFRESH, mOrderAdapter.getCount() == 0);
    }

    private void httpRequestGetOrderTask(final XListView.XListRefreshType xListRefreshType, final boolean showLoading) {
        GetUserOrderTask task = new GetUserOrderTask(mCurrentPage, mOrderStatus, null);
        task.setBeanClass(OrderEntity.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<OrderEntity>>() {
            @Override
            public void onSuccess(int statusCode, List<OrderEntity> result) {
                if (showLoading) {
                    mDataLoadingView.showDataLoadSuccess();
                }
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    // Refresh replaces the rows with the new first page; load more appends.
                    mOrderAdapter.setList(result);
                } else {
                    mOrderAdapter.addList(result);
                }
                // 10 or more orders enable load more, and a shorter or null response disables it.
                // For example, 7 orders on page 3 end paging.
                mXListView.setPullLoadEnable(result != null && result.size() >= 10);
            }

            @Override
            public void onStart() {
                if (showLoading) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // Closes whichever indicator, the refresh header or the load-more footer, matches
                // this request's type.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    // Undoes the increment from onLoadMore, so the next attempt asks for the same
                    // page.
                    mCurrentPage--;
                }
                // Errors show in the loading view only when it was shown for this request;
                // otherwise the old rows stay.
                if (showLoading) {
                    mDataLoadingView.showDataLoadFailed(error);
                }
            }
        });
        task.doGet(mContext);
    }
}

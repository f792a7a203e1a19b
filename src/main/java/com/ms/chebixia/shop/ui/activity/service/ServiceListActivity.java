/*
 * Shows a paged list of services for one shop and opens a detail screen when a row is tapped; the
 * shop id must arrive as a long extra. onCreate reads the id, builds the action bar and list, and
 * registers a local broadcast receiver. It then starts two independent requests: one fetches the
 * filter categories into mChildTypes, the other fetches page 1 of the services. Every later load
 * goes through httpRequestGetServiceDataTask, which reads mShopId, mType and mCurrentPage when it
 * is called, so callers set the page and type first. The filter popup is built from mChildTypes
 * the first time the right button is tapped after those categories have arrived.
 */
package com.ms.chebixia.shop.ui.activity.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.framework.app.component.widget.XListView.XListRefreshType;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.product.ChildType;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.service.AllServerTypesTask;
import com.ms.chebixia.shop.http.task.service.GetServiceDataTask;
import com.ms.chebixia.shop.view.adapter.ServiceListAdapter;
import com.ms.chebixia.shop.view.component.FilterItemBar;
import com.ms.chebixia.shop.view.component.FilterItemBar.OnSubActionListener;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

public class ServiceListActivity extends BaseActivity {

    /**
     * Key of the long extra holding the shop id; onCreate closes the screen when this extra is
     * absent.
     */
    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Full-screen loading and failure view, driven only by requests made with showLoadingView set
     * to true.
     */
    private DataLoadingView mDataLodingLayout;
    private XListView mXListView;
    private ServiceListAdapter mServiceListAdapter;
    private BroadcastReceiver mServiceUpdateReceiver;

    private CommonActionBar mCommonActionBar;
    private PopupWindow mPopupWindow;
    private FilterItemBar mFilterItemBar;

    /**
     * Holds -1 when the launching intent carried no shop id, which makes onCreate finish the
     * activity.
     */
    private long mShopId;
    /**
     * 1-based page sent with the next service request. It is reset to 1 for each full reload,
     * raised before a load-more, and lowered again if that load fails.
     */
    private int mCurrentPage = 1;
    /**
     * Category id sent with each service request. It stays -1 until the user picks a category in
     * the filter popup, and broadcast reloads keep whatever value it holds.
     */
    private int mType = -1;

    /**
     * Filter categories from AllServerTypesTask. The field stays null if that request fails, and
     * the popup treats the first entry as the default choice.
     */
    private List<ChildType> mChildTypes;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initExtras();
        initActionBar();
        initViews();

        registerServiceUpdateReceiver();

        // Both requests start only with a real shop id. They run independently, so the filter
        // button may be tapped before mChildTypes is set.
        if (-1 != mShopId) {
            httpRequestAllServerTypesTask(mShopId);
            // Passing true shows the full-screen loading view for the first page instead of the
            // list's own indicator.
            httpRequestGetServiceDataTask(XListRefreshType.ON_PULL_REFRESH, true);
        } else {
            ActivityUtil.finish(this);
        }
    }

    private void initExtras() {
        mShopId = getIntent().getLongExtra(EXTRA_SHOP_ID, -1);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(mContext);
        mCommonActionBar.setActionBarTitle("养车服务");
        mCommonActionBar.setActionBarTitleOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        // The right button opens the filter popup, and its label later shows the chosen category
        // name.
        mCommonActionBar.setBtnRight("筛选");
        mCommonActionBar.setBtnRightOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnFilterOnClick();
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in onCreate so broadcasts no longer reach this activity once
        // it is destroyed.
        unRegisterServiceUpdateReceiver();
    }

    protected void btnBackOnClick() {
        ActivityUtil.finish(this);
    }

    protected void btnFilterOnClick() {
        // Null covers both a pending and a failed categories request; in either case the user only
        // gets a toast.
        if (mChildTypes == null || mChildTypes.size() == 0) {
            showToastMsg("未获取到筛选项");
        } else {
            // The popup is built once and reused, so it keeps the category list it was created
            // with.
            if (mPopupWindow == null) {
                initPopuWindow(mChildTypes);
            }
            // Makes the button a toggle: a second tap closes the open popup.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(mCommonActionBar, 0, 0);
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_service_list);

        mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
        mXListView = (XListView) findViewById(R.id.lv_products);

        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order,
                getString(R.string.txt_products_list_empty));
        mXListView.setEmptyView(xListEmptyView);

        // Pull-to-refresh is off, so full reloads come only from the filter and the broadcast
        // receiver, while reaching the end of the list still triggers load-more.
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        mXListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // The row is looked up through the parent's adapter, since that adapter is the one
                // the click position refers to.
                ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);

                Bundle bundle = new Bundle();
                bundle.putLong("service_id", serviceData.getId());
                // The detail screen receives the enterprise id held by the application, not
                // mShopId.
                bundle.putLong("enterprise_id", TApplication
                        .getInstance().getEnterpriseId());
                bundle.putSerializable("data_type",
                        ServiceDetailActivity.DataType.SERVICE);
                ActivityUtil.next(ServiceListActivity.this, ServiceDetailActivity.class, bundle);
            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Going back to page 1 makes the pull-refresh result replace the adapter contents.
                mCurrentPage = 1;
                httpRequestGetServiceDataTask(XListRefreshType.ON_PULL_REFRESH, false);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so page 2 is asked for after page 1; onError undoes
                // the step if the request fails.
                mCurrentPage++;
                httpRequestGetServiceDataTask(XListRefreshType.ON_LOAD_MORE, false);
            }
        });

        mServiceListAdapter = new ServiceListAdapter(mContext);
        mXListView.setAdapter(mServiceListAdapter);
    }

    /**
     * The shop id is sent as a string. Only onSuccess acts, so a failure leaves mChildTypes null
     * and the filter button keeps showing the toast.
     */
    private void httpRequestAllServerTypesTask(long shopId) {
        AllServerTypesTask allServerTypesTask = new AllServerTypesTask(String.valueOf(shopId));
        allServerTypesTask.setBeanClass(ChildType.class, BaseHttpTask.TYPE_ARRAY);
        allServerTypesTask.setCallBack(new IHttpResponseHandler<List<ChildType>>() {

            @Override
            public void onSuccess(int statusCode, List<ChildType> result) {
                mChildTypes = result;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {

            }
        });
        allServerTypesTask.doGet(mContext);
    }

    /**
     * Loads page mCurrentPage for mShopId and mType. xListRefreshType decides whether the result
     * replaces (pull refresh) or extends (load more) the adapter, and which list indicator is
     * stopped. showLoadingView switches feedback between the full-screen loading view and a toast.
     */
    private void httpRequestGetServiceDataTask(final XListRefreshType xListRefreshType,
            final boolean showLoadingView) {
        GetServiceDataTask getServiceDataTask = new GetServiceDataTask(mShopId, mType, mCurrentPage);
        getServiceDataTask.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_ARRAY);
        getServiceDataTask.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {

            @Override
            public void onSuccess(int statusCode, List<ServiceData> result) {
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadSuccess();
                    // Returns to the top after a visible full reload, such as choosing a new
                    // category.
                    mXListView.smoothScrollToPosition(0);
                }

                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mServiceListAdapter.setList(result);
                } else {
                    mServiceListAdapter.addList(result);
                }

                // A page shorter than 10 items means there is nothing more to load
                if (result == null || result.size() < 10) {
                    mXListView.setPullLoadEnable(false);
                } else {
                    mXListView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onStart() {
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // Stops the list's progress indicator that matches this request kind.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // Rolls the page back so the next load-more asks for the same page again. If page
                // 3 fails, mCurrentPage returns to 2, and the next scroll to the end requests page
                // 3 once more.
                if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    mCurrentPage--;
                }
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }
        });
        getServiceDataTask.doGet(mContext);
    }

    private void registerServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "registerServiceUpdateReceiver");
        // The receiver object is created only once, but every call to this method registers it
        // again.
        if (mServiceUpdateReceiver == null) {
            mServiceUpdateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mServiceUpdateReceiver onReceive");
                    // Reloads page 1 with the current mShopId and mType, so an active filter
                    // survives. No loading view is used, so errors show as a toast.
                    mCurrentPage = 1;
                    httpRequestGetServiceDataTask(XListRefreshType.ON_PULL_REFRESH, false);
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        // These are local broadcasts, so they are seen here only when sent through
        // LocalBroadcastManager inside the app.
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("enterprise_status_changed");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mServiceUpdateReceiver,
                intentFilter);
    }

    private void unRegisterServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "unRegisterServiceUpdateReceiver");
        if (mServiceUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mServiceUpdateReceiver);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initPopuWindow(final List<ChildType> datas) {
        mFilterItemBar = new FilterItemBar(mContext);
        mFilterItemBar.setSubListData(datas);
        mFilterItemBar.setSubSelection(datas.get(0).getName());
        mFilterItemBar.setOnSubActionListener(new OnSubActionListener() {

            @Override
            public void onSelected(ChildType childType, int position) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

                String title = childType.getName();

                // Stores the category id that every later request sends, including reloads started
                // by broadcasts.
                mType = childType.getId();

                mFilterItemBar.setSubSelection(title);
                // Picking the first, default category restores the plain button label, and any
                // other choice puts its name on the button. The comparison ignores case.
                if (datas.get(0).getName().equalsIgnoreCase(title)) {
                    mCommonActionBar.setBtnRight("筛选");
                } else {
                    mCommonActionBar.setBtnRight(title);
                }

                // Reloads page 1 with the loading view, so the new category's results replace the
                // list and it scrolls to the top.
                mCurrentPage = 1;
                httpRequestGetServiceDataTask(XListRefreshType.ON_PULL_REFRESH, true);
            }

            @Override
            public void onClose() {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow = new PopupWindow(mFilterItemBar);
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the full width and
        // height.
        mPopupWindow.setWidth(-1);
        mPopupWindow.setHeight(-1);
        mPopupWindow.setBackgroundDrawable(getResources()
                .getDrawable(android.R.color.transparent));
        mPopupWindow.setTouchable(true);// 设置PopupWindow可触摸
        // Focus lets the popup receive key input, so the back key closes it before the activity.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }
}

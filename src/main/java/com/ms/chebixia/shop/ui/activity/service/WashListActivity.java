/*
 * Lists the services of one type for the enterprise currently held by the application, loading
 * them page by page and opening a detail screen on tap. The enterprise id comes from TApplication
 * rather than the intent, while the service type comes from an int extra.
 * httpRequestGetServiceDataTask reads both fields on every call. onCreate loads page 1 and
 * registers a local broadcast receiver only when an enterprise id is set, and otherwise closes the
 * screen. Broadcasts re-read the enterprise id and reload from page 1, and reaching the end of the
 * list loads further pages.
 */
package com.ms.chebixia.shop.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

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
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.service.GetServiceDataTask;
import com.ms.chebixia.shop.view.adapter.ServiceListAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

public class WashListActivity extends BaseActivity {

    /**
     * Key of the int extra holding the service type; when the extra is missing, -1 is sent as the
     * type.
     */
    public static final String EXTRA_SERVICE_TYPE = "extra_service_type";

    private DataLoadingView mDataLodingLayout;
    private XListView mXListView;
    private ServiceListAdapter mServiceListAdapter;
    private BroadcastReceiver mServiceUpdateReceiver;

    /**
     * Enterprise id taken from the application; 0 counts as none and closes the screen in
     * onCreate.
     */
    private long mShopId;
    private int mCurrentPage = 1;
    /**
     * Service type sent with every request; nothing changes it after onCreate.
     */
    private int mType;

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

        // The receiver is registered only on this branch. With no enterprise id nothing is
        // registered, and the unregister in onDestroy finds a null receiver and skips.
        if (mShopId != 0) {
            httpRequestGetServiceDataTask(XListRefreshType.ON_PULL_REFRESH, true);
            registerServiceUpdateReceiver();
        } else {
            ActivityUtil.finish(this);
        }
    }

    private void initExtras() {
        mShopId = TApplication.getInstance().getEnterpriseId();
        mType = getIntent().getIntExtra(EXTRA_SERVICE_TYPE, -1);
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("马上洗车");
        commonActionBar.setActionBarTitleOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterServiceUpdateReceiver();
    }

    protected void btnBackOnClick() {
        ActivityUtil.finish(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_wash_list);

        mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
        mXListView = (XListView) findViewById(R.id.lv_products);

        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order,
                getString(R.string.txt_products_list_empty));
        mXListView.setEmptyView(xListEmptyView);

        // Pull-to-refresh is off, so full reloads come only from the receiver, while reaching the
        // end of the list triggers load-more.
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        mXListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);

                Bundle bundle = new Bundle();
                bundle.putLong("service_id", serviceData.getId());
                // Read from the application at tap time rather than taken from mShopId.
                bundle.putLong("enterprise_id", TApplication
                        .getInstance().getEnterpriseId());
                bundle.putSerializable("data_type",
                        ServiceDetailActivity.DataType.SERVICE);
                ActivityUtil.next(WashListActivity.this, ServiceDetailActivity.class, bundle);
            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                httpRequestGetServiceDataTask(XListRefreshType.ON_PULL_REFRESH, false);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; onError steps it back if the page fails.
                mCurrentPage++;
                httpRequestGetServiceDataTask(XListRefreshType.ON_LOAD_MORE, false);
            }
        });

        mServiceListAdapter = new ServiceListAdapter(mContext);
        mXListView.setAdapter(mServiceListAdapter);
    }

    /**
     * Fetches page mCurrentPage for mShopId and mType. A pull refresh replaces the adapter
     * contents and a load-more appends to them. Feedback goes to the loading view or a toast
     * depending on showLoadingView.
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
                    // Only requests that use the loading view scroll back to the top.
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
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    // If page 4 fails, mCurrentPage returns to 3, so the next load-more asks for
                    // page 4 again.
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
        if (mServiceUpdateReceiver == null) {
            mServiceUpdateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mServiceUpdateReceiver onReceive");
                    // Re-reads the enterprise id so the reload after these broadcasts queries
                    // whatever enterprise the application now holds; the type is unchanged.
                    mShopId = TApplication.getInstance().getEnterpriseId();
                    mCurrentPage = 1;
                    // No loading view is used here, so a failed reload only shows a toast.
                    httpRequestGetServiceDataTask(XListRefreshType.ON_PULL_REFRESH, false);
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("enterprise_status_changed");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mServiceUpdateReceiver,
                intentFilter);
    }

    private void unRegisterServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "unRegisterServiceUpdateReceiver");
        // The receiver is null when onCreate skipped registration because no enterprise id was
        // set.
        if (mServiceUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mServiceUpdateReceiver);
        }
    }
}

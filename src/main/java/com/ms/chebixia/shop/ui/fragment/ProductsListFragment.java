/*
 * Shows a paged list of services for the application's current enterprise and the type set through
 * setType, with pull-to-refresh and load-more. Every fetch goes through
 * httpRequestGetServiceDataTask, which reads mCurrentPage when the task is built, so callers set
 * the page first: refresh and broadcasts reset it to 1, load-more raises it, and a failed
 * load-more lowers it again. The first fetch, from onActivityCreated, uses the full-screen loading
 * view. A local broadcast receiver, registered in onCreate and removed in onDestroy, reloads page
 * 1 on login or an enterprise status change.
 */
package com.ms.chebixia.shop.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.service.GetServiceDataTask;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.view.adapter.ServiceListAdapter;

import java.util.List;

public class ProductsListFragment extends BaseFragment {

    private XListView mXListView;

    private DataLoadingView mDataLodingLayout;

    /**
     * A refresh replaces its contents and a load-more appends to them; its items are ServiceData,
     * which the click listener casts back.
     */
    private ServiceListAdapter mServiceListAdapter;

    /**
     * Created once and registered for the two local actions user_login_success and
     * enterprise_status_changed.
     */
    private BroadcastReceiver mServiceUpdateReceiver;

    /**
     * Service type sent with each request. setType must be called before onActivityCreated for the
     * first fetch to use it; otherwise it stays 0.
     */
    private int mType;

    /**
     *  当前的页数
     */
    private int mCurrentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so the receiver lasts for the
        // fragment's whole life.
        initExtras();
        registerServiceUpdateReceiver();
    }

    private void initExtras() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_list, null);

        mDataLodingLayout = (DataLoadingView) view.findViewById(R.id.view_loading);

        mXListView = (XListView)view.findViewById(R.id.lv_products);
        XListEmptyView xListEmptyView = (XListEmptyView) view.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order, getString(R.string.txt_products_list_empty));
        mXListView.setEmptyView(xListEmptyView);

        // 设置是否可以下拉刷新
        mXListView.setPullRefreshEnable(true);
        mXListView.setAutoRefreshEnable(false);
        // 设置是否可以上拉加载
        mXListView.setPullLoadEnable(true);
        // Load-more starts enabled, and each successful response then sets it by its size.
        mXListView.setAutoLoadMoreEnable(true);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);

                Bundle bundle = new Bundle();
                // Both ids reach ServiceDetailActivity under the keys service_id and
                // enterprise_id.
                bundle.putLong("service_id", serviceData.getId());
                bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
                ActivityUtil.next(getActivity(), ServiceDetailActivity.class, bundle);

            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 because its result replaces the whole list
                // through setList.
                mCurrentPage = 1;
                httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request because the task reads mCurrentPage when
                // it is built; for example, from page 1 this asks for page 2.
                mCurrentPage++;
                httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_LOAD_MORE, false);
            }
        });
        mServiceListAdapter = new ServiceListAdapter(getActivity());
        mXListView.setAdapter(mServiceListAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load asks for page 1, since mCurrentPage starts at 1, and shows the
        // full-screen loading view.
        httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterServiceUpdateReceiver();
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * 获取企业对应服务类型的服务列表
     */
    private void httpRequestGetServiceDataTask(final XListView.XListRefreshType xListRefreshType, final boolean showLoadingView) {
        // Page, type and enterprise id are taken now, so later changes to mCurrentPage do not
        // alter this request.
        GetServiceDataTask getServiceDataTask = new GetServiceDataTask(TApplication.getInstance().getEnterpriseId(), mType, mCurrentPage);
        // TYPE_ARRAY together with ServiceData makes the callback receive a List of ServiceData.
        getServiceDataTask.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_ARRAY);
        getServiceDataTask.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {
            @Override
            public void onSuccess(int statusCode, List<ServiceData> result) {
                // Only the first load showed the full-screen loading view, so only it switches
                // that view back.
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadSuccess();
                }
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mServiceListAdapter.setList(result);
                } else {
                    mServiceListAdapter.addList(result);
                }
                // 是否有更多数据可以加载
                if (result != null && result.size() >= 10) {
                    // A page of 10 or more keeps load-more on. For example, 7 results mean the
                    // last page was reached, so load-more is turned off, and a null result turns
                    // it off as well.
                    mXListView.setPullLoadEnable(true);
                } else {
                    mXListView.setPullLoadEnable(false);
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
                // Ends the refresh or load-more indicator that matches the request type.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // Undoes the increment made before a load-more request.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    // For example, a failed request for page 3 sets the counter back to 2, so the
                    // next load-more asks for page 3 again.
                    mCurrentPage--;
                }
                // Errors on the first load appear in the full-screen view; errors on a refresh,
                // load-more or broadcast reload appear as a toast.
                if (showLoadingView) {
                    mDataLodingLayout.showDataLoadFailed(error);
                } else {
                    ProductsListFragment.this.showToastMsg(error);
                }
            }
        });
        getServiceDataTask.doGet(getActivity());
    }

    /**
     * 注册服务状态列表的广播接收器
     */
    private void registerServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "registerServiceUpdateReceiver");
        // The receiver is created only once and reused on any later call.
        if (mServiceUpdateReceiver == null) {
            mServiceUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mServiceUpdateReceiver onReceive");
                    //用户登录成功或者企业状态改变的时候更新列表数据
                    mCurrentPage = 1;
                    // A broadcast reload goes back to page 1 and replaces the list without the
                    // full-screen loading view.
                    httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("enterprise_status_changed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mServiceUpdateReceiver, intentFilter);
    }

    /**
     * 注销服务状态列表的广播接收器
     */
    private void unRegisterServiceUpdateReceiver() {
        LoggerUtil.d(TAG, "unRegisterServiceUpdateReceiver");
        // No unregister happens when no receiver was ever created.
        if (mServiceUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mServiceUpdateReceiver);
        }
    }
}

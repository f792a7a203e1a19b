/*
 * Shows a paged list of rescue services near the user, fetched with the city, longitude and
 * latitude held by the application object, 20 items per request. onCreate builds the action bar
 * and the list, then requests page 1 as a refresh. Pull-to-refresh resets the page to 1 and
 * replaces the adapter contents, while load-more advances the page and appends. The shared
 * mCurrentPage counter is moved before each request and rolled back if a load-more fails, so the
 * next attempt asks for the same page.
 */
package com.ms.chebixia.shop.ui.activity.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.service.GetRescuesDataTask;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.shop.view.adapter.RescueAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 救援列表界面
 *
 */
public class RescueListActivity extends BaseActivity {

    private DataLoadingView mDataLoadingView;
    private XListView mListView;
    private RescueAdapter mRescueAdapter;

    /**
     * One-based page number sent with the next request; only the list listener and the load-more
     * error path change it.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_list);
        initActionBar();
        initViews();
        httpRequestRescueData(XListView.XListRefreshType.ON_PULL_REFRESH);
        // The loading view is shown here because this request's onStart callback is empty.
        mDataLoadingView.showDataLoading();
    }

    /**
     * Every callback captures the refresh type, so success, finish and error each know whether to
     * replace or append rows and which list indicator to stop.
     */
    private void httpRequestRescueData(final XListView.XListRefreshType xListRefreshType) {
        GetRescuesDataTask task = new GetRescuesDataTask(TApplication.getInstance().getCity(),
                TApplication.getInstance().getmLongitude(), TApplication.getInstance().getmLatitude(), mCurrentPage, 20);
        task.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<ServiceData> bean) {
                mDataLoadingView.showDataLoadSuccess();
                // A refresh replaces all rows, so a reload after several pages starts over from
                // the first page's data; load-more appends to what is already shown.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mRescueAdapter.setList(bean);
                } else {
                    mRescueAdapter.addList(bean);
                }
                //判断是否有更多数据
                if (bean == null || bean.size() < 5) {
                    // A null body or a page shorter than 5 items turns off load-more. For example,
                    // a page of 3 items disables it, while a full page of 20 keeps it on.
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onFinish() {
                // Runs for both outcomes, so the refresh header or load-more footer stops even
                // after an error.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mListView.onRefreshComplete();
                } else {
                    mListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    // Undoes the increment made in onLoadMore. For example, if page 3 fails, the
                    // counter returns to 2 and the next load-more requests page 3 again.
                    mCurrentPage = mCurrentPage - 1;
                }
                mDataLoadingView.showDataLoadFailed(msg);
            }
        });
        task.doGet(mContext);
    }

    private void initViews() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
        mListView = (XListView) findViewById(R.id.lv_products);
        mRescueAdapter = new RescueAdapter(mContext);
        mListView.setAdapter(mRescueAdapter);
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order, getString(R.string.txt_products_list_empty));
        mListView.setEmptyView(xListEmptyView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoRefreshEnable(false);
        mListView.setAutoLoadMoreEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Reset before requesting so that a refresh always fetches the first page.
                mCurrentPage = 1;
                httpRequestRescueData(XListView.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                mCurrentPage = mCurrentPage + 1;
                httpRequestRescueData(XListView.XListRefreshType.ON_LOAD_MORE);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same shop detail screen; neither position nor id is passed
                // along.
                ActivityUtil.next((Activity) mContext, ShopDetailActivity.class);
            }
        });
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("救援");
        // Tapping the title closes this screen.
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }
}

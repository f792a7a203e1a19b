/*
 * Shows the current enterprise's usage records page by page in an XListView.
 * httpRequestGetHistoryTask is the only loader: it requests page mCurrentPage and either replaces
 * the list on a refresh or appends on a load-more, while showLoading decides whether the
 * full-screen loading view or a toast reports progress and errors. mCurrentPage is shared state:
 * onRefresh resets it to 1, onLoadMore raises it before the request, and a failed load-more lowers
 * it back. Load-more is switched on only after a page returns at least 10 records.
 */
package com.ms.chebixia.shop.ui.activity.vip;

import android.os.Bundle;
import android.view.View;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.VipHistory;
import com.ms.chebixia.shop.http.task.vip.VipHistoryTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.VipHistoryAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class VipHistoryActivity extends UserLogOutFinishActivity {

    private DataLoadingView mDataLoadingView;
    private XListView mXListView;
    /**
     * One-based page number sent with each request.
     */
    private int mCurrentPage = 1;
    private VipHistoryAdapter adapter;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.layout_common_xlistview);

        initExtras();
        initActionBar();
        initViews();
        // The first load uses the refresh type, so it replaces the list, and shows the full-screen
        // loading view.
        httpRequestGetHistoryTask(XListView.XListRefreshType.ON_PULL_REFRESH, true);
    }

    private void initExtras() {
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");

        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("消费记录");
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
        mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
        mXListView = (XListView) findViewById(R.id.lv_list);
        XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order, mContext.getString(R.string.txt_vip_history_list_empty));
        mXListView.setEmptyView(xListEmptyView);
        // All pulls start disabled; the success handler enables load-more once a full page
        // arrives.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(false);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                httpRequestGetHistoryTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so the task asks for the next page; onError lowers it
                // again if the request fails.
                mCurrentPage++;
                httpRequestGetHistoryTask(XListView.XListRefreshType.ON_LOAD_MORE, false);
            }
        });
        adapter = new VipHistoryAdapter(mContext);
        adapter.setType(VipHistoryAdapter.TYPE_HISTORY);//我的消费记录
        mXListView.setAdapter(adapter);
    }

    private void httpRequestGetHistoryTask(final XListView.XListRefreshType xListRefreshType,
                                                 final boolean showLoading){
        VipHistoryTask getHistoryTask = new VipHistoryTask(TApplication.getInstance().getEnterpriseId(), mCurrentPage);
        getHistoryTask.setBeanClass(VipHistory.class);
        getHistoryTask.setCallBack(new IHttpResponseHandler<VipHistory>() {
            @Override
            public void onSuccess(int statusCode, VipHistory result) {
                // Only the first load clears the loading view and scrolls back to the top.
                if (showLoading) {
                    mDataLoadingView.showDataLoadSuccess();
                    mXListView.smoothScrollToPosition(0);
                }
                // A refresh replaces the list and a load-more appends to it.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    adapter.setList(result.getUserConsumes());
                } else {
                    adapter.addList(result.getUserConsumes());
                }

                // Ten or more records count as a full page and enable load-more: 10 records enable
                // it, 7 or a null list disable it.
                if (null != result && null != result.getUserConsumes()
                        && result.getUserConsumes().size() >= 10) {
                    mXListView.setPullLoadEnable(true);
                } else {
                    mXListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // Rolling back the page means the next load-more asks for the same page again;
                // page 3 failing returns the counter to 2.
                if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    mCurrentPage--;
                }
                // The first load shows the error in the full-screen view; later loads only show a
                // toast so the list stays visible.
                if (showLoading) {
                    mDataLoadingView.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }

            @Override
            public void onStart() {
                if (showLoading) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever pull indicator matches the request type, on success or failure.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }
        });
        getHistoryTask.doGet(this);
    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }
}

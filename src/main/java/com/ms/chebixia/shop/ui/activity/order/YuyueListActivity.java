/*
 * Shows the current enterprise's appointment orders in a paged list and opens an order's detail
 * screen when a row is tapped. Each load builds a GetYuyueListTask from mShopId and mCurrentPage.
 * A refresh-type load replaces the adapter's rows and a load-more appends them; the size of each
 * reply decides whether more pages may be asked for. Only the first load in onCreate drives the
 * full-screen loading view. Later loads from onRestart, the list listener or the refresh icon
 * report errors as a toast, and all of these paths share and move mCurrentPage.
 */
package com.ms.chebixia.shop.ui.activity.order;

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
import com.ms.chebixia.shop.http.entity.user.OrderEntity;
import com.ms.chebixia.shop.http.task.other.GetYuyueListTask;
import com.ms.chebixia.shop.ui.activity.user.OrderDetailActivity;
import com.ms.chebixia.shop.view.adapter.YuyueListAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 功能:预约记录列表
 * 
 */
public class YuyueListActivity extends BaseActivity {
	private XListView mXListView;
	private YuyueListAdapter mYuyueListAdapter;
	private DataLoadingView mDataLoadingView;
	/**
	 * One-based page counter: reset to 1 on refresh, raised before a load-more and lowered again
	 * if that load fails.
	 */
	private int mCurrentPage = 1;
	public static final String EXTRA_SHOP_ID = "extra_shop_id";
	private long mShopId;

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
		// The first load uses the refresh type so its rows replace rather than append, and it is
		// the only call that shows the loading view.
		httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_PULL_REFRESH, true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads from page 1 without the loading view, replacing the
		// rows already shown.
		mCurrentPage = 1;
		httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);
	}

	private void initExtras() {
		// The shop id comes from the application's current enterprise, not from the launching
		// Intent.
		mShopId = TApplication.getInstance().getEnterpriseId();
	}

	// Action bar 栏
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("我的预约");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		commonActionBar.setImageRight(R.drawable.icon_refresh);
		commonActionBar.setImageRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnRefreshOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		setContentView(R.layout.activity_yuyue_list);
		mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
		mXListView = (XListView) findViewById(R.id.xlist_view);
		// Pull-down refresh is off and load-more is on; after each successful reply, load-more is
		// switched on or off again by the page-size check.
		mXListView.setPullRefreshEnable(false);
		mXListView.setAutoRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoLoadMoreEnable(true);

		XListEmptyView mXListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		mXListEmptyView.setEmptyInfo(R.drawable.ic_blank_order, "暂无预约数据");
		mXListView.setEmptyView(mXListEmptyView);

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Bundle extras = new Bundle();
				OrderEntity mOrderEntity = (OrderEntity) parent.getAdapter().getItem(position);
				// The detail screen receives the id, status, comment flag and message as separate
				// extras and the whole entity under "order_entity".
				extras.putLong("order_id", mOrderEntity.getId());
				extras.putInt("order_status", mOrderEntity.getStatus());
				extras.putInt("iscomment", mOrderEntity.getIscommented());
				extras.putString("message_order", mOrderEntity.getMessage());
				extras.putSerializable("order_entity", mOrderEntity);
				ActivityUtil.next((Activity) mContext,
						OrderDetailActivity.class, extras);
			}
		});

		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mCurrentPage = 1;
				httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_PULL_REFRESH,
						false);
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request because the task takes mCurrentPage when
				// it is built; onError steps it back.
				mCurrentPage++;
				httpRequestGetServiceDataTask(XListView.XListRefreshType.ON_LOAD_MORE,
						false);
			}

		});

		mYuyueListAdapter = new YuyueListAdapter(mContext);
		mXListView.setAdapter(mYuyueListAdapter);
	}

	/****************************************************************
	 * Actionbar 方法
	 ****************************************************************/
	protected void btnBackOnClick() {
		ActivityUtil.finish(this);
	}

	protected void btnRefreshOnClick() {
		mXListView.onRefresh();
	}

	/****************************************************************
	 * 消息服务器端请求
	 ****************************************************************/
	/** 获取预约列表 */
	private void httpRequestGetServiceDataTask(
			final XListView.XListRefreshType xListRefreshType,
			final boolean showLoadingView) {
		GetYuyueListTask bespeakTask = new GetYuyueListTask(
				mShopId, mCurrentPage);
		bespeakTask.setBeanClass(OrderEntity.class, BaseHttpTask.TYPE_ARRAY);
		bespeakTask.setCallBack(new IHttpResponseHandler<List<OrderEntity>>() {
			@Override
			public void onSuccess(int statusCode, List<OrderEntity> result) {
				// Only the first load owns the loading view: it is switched to success and the
				// list is scrolled to the top.
				if (showLoadingView) {
					mDataLoadingView.showDataLoadSuccess();
					mXListView.smoothScrollToPosition(0);
				}
				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mYuyueListAdapter.setList(result);
				} else {
					mYuyueListAdapter.addList(result);
				}
				// 满一页时才允许加载更多
				if (result != null && result.size() >= 10) {
					// Example: 23 orders arrive as pages of 10, 10 and 3, and after the third
					// reply load-more is turned off; with exactly 20 orders, page 3 comes back
					// empty and only then is it turned off. A null reply also turns it off.
					mXListView.setPullLoadEnable(true);
				} else {
					mXListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
					// Undoes the increment from onLoadMore so the next load-more asks for the same
					// page again.
					mCurrentPage--;
				}
				// Errors on the first load go to the loading view; errors on any other load become
				// a toast.
				if (showLoadingView) {
					mDataLoadingView.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}

			@Override
			public void onStart() {
				if (showLoadingView) {
					mDataLoadingView.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				// Ends the refresh or load-more indicator that matches this request's type.
				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}
		});
		bespeakTask.doGet(mContext);
	}
}

/*
 * Shows a paged list of ServiceData rows fetched for the city and coordinates held by
 * TApplication, 20 per request. onCreate builds the action bar and the list, fires the first
 * request as a pull refresh, then shows the loading view. The pull-refresh and load-more callbacks
 * reset or advance mCurrentPage and call the same request method. Its response callback replaces
 * or appends rows. Tapping a row opens ShopDetailActivity.
 */
package com.ms.chebixia.shop.ui.activity.find;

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
import com.ms.chebixia.shop.view.adapter.NewsAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

public class NewsListActivity extends BaseActivity {

	private XListView mListView;
	private NewsAdapter mNewsAdapter;
	private DataLoadingView mDataLoadingView;
	/**
	 * 1-based page number shared by every request; a failed load-more steps it back.
	 */
	private int mCurrentPage = 1;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rescue_list);
		initActionBar();
		initViews();
		httpRequestNewsData(XListView.XListRefreshType.ON_PULL_REFRESH);// 下拉刷新数据
		mDataLoadingView.showDataLoading();
	}

	// 获取数据
	private void httpRequestNewsData(final XListView.XListRefreshType xListRefreshType) {
		// The page size sent is 20, but load-more stays enabled only while a page returns at least
		// five rows.
		GetRescuesDataTask task = new GetRescuesDataTask(TApplication
				.getInstance().getCity(), TApplication.getInstance()
				.getmLongitude(), TApplication.getInstance().getmLatitude(),
				mCurrentPage, 20);
		task.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType)
					mListView.onRefreshComplete();
				else
					mListView.onLoadMoreComplete();
			}

			@Override
			public void onSuccess(int statusCode, List<ServiceData> result) {
				mDataLoadingView.showDataLoadSuccess();
				// Pull refresh replaces the rows; load-more appends them to what is already shown.
				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType)
					mNewsAdapter.setList(result);
				else
					mNewsAdapter.addList(result);

				// With 20 requested per page, a reply of 12 rows keeps load-more on, while 3 rows
				// or a null list turns it off.
				if (null != result && result.size() >= 5)
					mListView.setPullLoadEnable(true);
				else
					mListView.setPullLoadEnable(false);

			}

			@Override
			public void onError(int errorNo, String strMsg) {
				// Steps back from the page onLoadMore advanced to, so a retry asks for the same
				// page. Every failure, whether first load, refresh or load-more, then shows the
				// full-screen failed state rather than a toast.
				if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType)
					mCurrentPage--;
				mDataLoadingView.showDataLoadFailed(strMsg);
			}
		});
		task.doGet(mContext);
	}

	private void initViews() {
		mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
		mListView = (XListView) findViewById(R.id.lv_products);
		mNewsAdapter = new NewsAdapter(mContext);
		mListView.setAdapter(mNewsAdapter);

		XListEmptyView emptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		emptyView.setEmptyInfo(R.drawable.ic_blank_order,
				getString(R.string.txt_products_list_empty));
		mListView.setEmptyView(emptyView);

		// Both gestures start enabled here; the success callback turns load-more off once a short
		// page arrives.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAutoRefreshEnable(false);
		mListView.setAutoLoadMoreEnable(true); // 加载更多
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mCurrentPage = 1;
				httpRequestNewsData(XListView.XListRefreshType.ON_PULL_REFRESH);// 下拉刷新数据
			}

			@Override
			public void onLoadMore() {
				mCurrentPage++;
				httpRequestNewsData(XListView.XListRefreshType.ON_LOAD_MORE);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Every row opens ShopDetailActivity the same way; the tapped position and id are
				// not passed to it.
				ActivityUtil.next((Activity) mContext,
						ShopDetailActivity.class);
			}
		});
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		// Tapping the title closes the screen.
		commonActionBar.setActionBarTitle("救援");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}
}

/*
 * Shows a paged list of comments for the product id passed in the launching Intent. onCreate reads
 * the extras, builds the action bar and the list, then requests the first page with the
 * full-screen loading view. Later pages come from XListView's load-more callback, which bumps
 * mCurrentPage before calling the same request method. A failed load-more rolls the page back, so
 * a retry asks for that page again. The response callback decides whether to replace or append
 * adapter rows and whether more pages may exist.
 */
package com.ms.chebixia.shop.ui.activity.comment;

import android.os.Bundle;
import android.view.View;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.CommentList;
import com.ms.chebixia.shop.http.task.service.GetCommentListTask;
import com.ms.chebixia.shop.view.adapter.CommentListAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class CommentListActivity extends BaseActivity {
	public static final String EXTRA_SHOP_ID = "shop_id";
	public static final String EXTRA_PRODUCT_ID = "product_id";
	private DataLoadingView mDataLoadingView;
	private XListView mXListView;
	private CommentListAdapter mCommentListAdapter;
	/**
	 * 1-based page sent with each request: reset to 1 on refresh, incremented before a load-more
	 * and decremented if that load-more fails.
	 */
	private int mCurrentPage = 1; // 当前页码
	private long mShopId;
	private long mProductId;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_comment_list);
		getExtras();
		initActionBar();
		initViews();
		// The first load uses the pull-refresh type so its rows replace the adapter contents, and
		// passes true so it uses the full-screen loading and error states instead of toasts.
		httpRequestGetCommentlListTask(XListView.XListRefreshType.ON_PULL_REFRESH, true );
	}

	
	private void getExtras(){
		LoggerUtil.d(TAG,"getExtras");
		// getLongExtra falls back to 3 and 30 when the Intent lacks the extra.
		mShopId = getIntent().getLongExtra( EXTRA_SHOP_ID , 3);
		mProductId = getIntent().getLongExtra( EXTRA_PRODUCT_ID , 30 );
	}
	     
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar cactionBar = new CommonActionBar(mContext);
		cactionBar.setActionBarTitle(R.string.txt_title_comment_list);
		cactionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(cactionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		mDataLoadingView.showDataLoadSuccess();
		mXListView = (XListView) findViewById(R.id.xlist_view_comment);
		XListEmptyView xlistEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xlistEmptyView.setEmptyInfo(R.drawable.ic_blank_consult,
				getString(R.string.txt_hint_no_comment));
		mXListView.setEmptyView(xlistEmptyView);
		// Both gestures start off; load-more is switched on only after a full page arrives, in the
		// success callback below.
		mXListView.setPullRefreshEnable(false);// 下拉刷新是否开启
		mXListView.setPullLoadEnable(false);// 加载更多是否开启
		mXListView.setAutoRefreshEnable(false);// 刷新后是否进入自动加载状态
		mXListView.setAutoLoadMoreEnable(true);// 加载更多 是否开启自动加载模式

		// 让listview在滚动过程中不加载图片
		mXListView.setOnScrollListener( new PauseOnScrollListener( ImageLoader.getInstance() , true , true) );
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mCurrentPage = 1;
				httpRequestGetCommentlListTask(XListView.XListRefreshType.ON_PULL_REFRESH, false );
			}

			@Override
			public void onLoadMore() {
				mCurrentPage++;
				httpRequestGetCommentlListTask( XListView.XListRefreshType.ON_LOAD_MORE, false );
			}
		});
		
		mCommentListAdapter = new CommentListAdapter( mContext );
		mXListView.setAdapter( mCommentListAdapter );
	}
	
	/**
	 * 获取評論列表
	 */
	private void httpRequestGetCommentlListTask( final XListView.XListRefreshType xListRefreshType ,
			final boolean showLoadingView ) {
		LoggerUtil.d(TAG, "httpRequestGetCommentlListTask");
		GetCommentListTask task = new GetCommentListTask( mProductId , mCurrentPage );
		task.setBeanClass(CommentList.class , BaseHttpTask.TYPE_ARRAY);
		task.setCallBack( new IHttpResponseHandler<List<CommentList>>() {
			@Override
			public void onSuccess(int statusCode, List<CommentList> commentEntity) {
				LoggerUtil.d(TAG, "httpRequestGetCommentlListTask onSuccess commentEntity = "
								+ commentEntity);
				// Only the first load drives the full-screen view; later refresh and load-more
				// requests leave it as it is.
				if( showLoadingView )
					mDataLoadingView.showDataLoadSuccess();
				// A null list leaves both the adapter rows and the load-more setting untouched.
				if (commentEntity != null) {
					if( XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType  )
						mCommentListAdapter.setList(commentEntity);
					else
						mCommentListAdapter.addList(commentEntity);
					// A page of 20 or more rows suggests another page may exist: 20 rows enables
					// load-more, while 7 rows disables it so the list stops asking.
					if( null != commentEntity && commentEntity.size()>=20 )
						mXListView.setPullLoadEnable(true);
					else
						mXListView.setPullLoadEnable(false);
				}
			}
			@Override
			public void onStart() {
				if( showLoadingView )
					mDataLoadingView.showDataLoading();
			}
			@Override
			public void onFinish() {
				// Ends whichever indicator this request started: the refresh header for pull
				// refresh or the footer for load-more.
				if( XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType )
					mXListView.onRefreshComplete();
				else
					mXListView.onLoadMoreComplete();
			}
			@Override
			public void onError(int errorNo, String strMsg) {
				if( showLoadingView )
					mDataLoadingView.showDataLoadFailed( strMsg );
				else
					showToastMsg( strMsg );
				// Undoes the increment made in onLoadMore: a failed request for page 3 sets
				// mCurrentPage back to 2, so the next load-more asks for page 3 again.
				if( XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType )
					mCurrentPage--;
			}
		});
		task.doGet(mContext);
	}
	
	/**
	 * 标题点击
	 */
	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		finish();
	}

}

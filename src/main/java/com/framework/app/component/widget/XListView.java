package com.framework.app.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;
import com.ms.chebixia.shop.R;

/**
 * A ListView with pull-to-refresh at its top and load-more at its bottom. Pulling the header
 * down far enough and letting go calls IXListViewListener.onRefresh; a tap on the footer, or
 * reaching the end of the list in auto-load mode, calls onLoadMore. The caller ends each with
 * onRefreshComplete or onLoadMoreComplete.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Which gesture a request was made for. */
	public enum XListRefreshType {
		ON_PULL_REFRESH, ON_LOAD_MORE
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header follows the finger at this fraction of its travel. */
	private static final float OFFSET_RATIO = 1.8f;
	/** Height of the header, in dp, that a pull must reach to refresh. */
	private static final int HEADER_HEIGHT_DP = 60;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mFooterAdded;
	private int mHeaderHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mEnableAutoRefresh;
	private boolean mEnableAutoLoadMore;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		super.setOnScrollListener(this);
		mHeaderHeight = DensityUtil.dip2px(context, HEADER_HEIGHT_DP);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.fw_xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.fw_ll_xlist_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.fw_tv_xlist_header_hint);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.fw_pb_xlist_header);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.fw_xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.fw_ll_xlist_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.fw_tv_xlist_footer_hint);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.fw_pb_xlist_footer);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		mFooterAdded = true;
		setPullLoadEnable(mEnablePullLoad);
	}

	/** 下拉刷新是否开启 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mPullRefreshing) {
			setHeaderVisibleHeight(0);
		}
	}

	/** 加载更多是否开启: shows or hides the footer. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mFooterAdded) {
			return;
		}
		if (enable) {
			mFooterContent.setVisibility(VISIBLE);
			if (!mPullLoading) {
				setFooterLoading(false);
			}
		} else {
			mFooterContent.setVisibility(GONE);
		}
	}

	/** Whether the list starts a refresh by itself once it is shown. */
	public void setAutoRefreshEnable(boolean enable) {
		mEnableAutoRefresh = enable;
	}

	/** 加载更多 是否开启自动加载模式: reaching the end of the list loads more. */
	public void setAutoLoadMoreEnable(boolean enable) {
		mEnableAutoLoadMore = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mEnableAutoRefresh && mEnablePullRefresh && !mPullRefreshing) {
			onRefresh();
		}
	}

	/** Starts a refresh as a finished pull would. */
	public void onRefresh() {
		mPullRefreshing = true;
		if (mEnablePullRefresh) {
			setHeaderVisibleHeight(mHeaderHeight);
			setHeaderState(R.string.fw_xlist_header_loading, true);
		}
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/** Closes the refresh header. */
	public void onRefreshComplete() {
		mPullRefreshing = false;
		setHeaderVisibleHeight(0);
		setHeaderState(R.string.fw_xlist_header_normal, false);
	}

	/** Ends loading more and puts the footer back to its normal state. */
	public void onLoadMoreComplete() {
		mPullLoading = false;
		setFooterLoading(false);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
		mFooterHint.setText(loading ? R.string.fw_xlist_footer_loading : R.string.fw_xlist_footer_normal);
	}

	private void setHeaderState(int hintRes, boolean loading) {
		mHeaderHint.setText(hintRes);
		mHeaderProgress.setVisibility(loading ? VISIBLE : GONE);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				int height = getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO);
				setHeaderVisibleHeight(height);
				setHeaderState(height >= mHeaderHeight ? R.string.fw_xlist_header_ready
						: R.string.fw_xlist_header_normal, false);
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing) {
				if (getHeaderVisibleHeight() >= mHeaderHeight) {
					onRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Auto-load once the last row is in view, provided the list holds rows of its own.
		if (mEnableAutoLoadMore && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

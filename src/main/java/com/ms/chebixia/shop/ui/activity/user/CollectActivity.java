/*
 * Shows the signed-in user's saved services and sellers as two pages of a swipeable pager, with an
 * edit mode for picking entries and deleting them on the server. onCreate builds the custom action
 * bar, then the pager and lists, registers a local broadcast receiver, and starts the first fetch.
 * One page counter and one has-more flag drive paging for both lists together, so a load-more from
 * either list fetches the next page of both kinds. After a delete it broadcasts a change flagged
 * as its own, so its own receiver ignores it while other screens can react.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.HackyViewPager;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.user.UserCollections;
import com.ms.chebixia.shop.http.task.user.DeleteUserCollectionTask;
import com.ms.chebixia.shop.http.task.user.GetUserCollectionsTask;
import com.ms.chebixia.shop.interf.OnCollectItemSelectedListener;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.ViewPagerSwitchBar;
import com.ms.chebixia.shop.view.widget.CollectActionBar;
import com.ms.chebixia.shop.view.widget.CollectEnterpriseListView;
import com.ms.chebixia.shop.view.widget.CollectProductListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class CollectActivity extends UserLogOutFinishActivity implements
		OnCollectItemSelectedListener {

	/**
	 * Custom action bar; its right button toggles edit mode, and it also shows the selected-item
	 * count.
	 */
	private CollectActionBar mCollectActionBar;

	/** 服务、卖家切换栏 */
	private ViewPagerSwitchBar mViewPagerSwitchBar;
	/** 数据加载中视图 */
	private DataLoadingView mDataLodingLayout;
	/**
	 * Page 0 holds the product list and page 1 the enterprise list; this order is what the tab
	 * switch and the delete type depend on.
	 */
	private HackyViewPager mViewPager;
	/** 分页适配器 */
	private CommonPagerAdapter mCommonPagerAdapter;

	/** 收藏的商品列表样式 */
	private CollectProductListView mCollectProductListView;
	/** 收藏的企业列表样式 */
	private CollectEnterpriseListView mCollectEnterpriseListView;

	/** 编辑状态标识 */
	private boolean mEditMode = false;

	/**
	 * Bottom bar holding the delete button; visible only while edit mode is on.
	 */
	private LinearLayout mLayDelelte;
	private Button mBtnDelete;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private BroadcastReceiver mCollectChangeReceiver;

	/** 当前页码 */
	private int mCurrentPage = 1;
	/** 默认每页20条 */
	private int mPageSize = 20;
	/** 是否还有更多数据标记 */
	private boolean mHasMore = false;

	/** 企业收藏的数据信息 */
	private List<EnterpriseData> mEnterpriseList = new ArrayList<EnterpriseData>();
	/** 商品收藏的数据信息 */
	private List<ServiceData> mProductList = new ArrayList<ServiceData>();

	/**
	 * Returning false keeps the support action bar, which initActionBar fills through
	 * mSupportActionBar.
	 */
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered before the first fetch, so a change broadcast during that
		// load triggers a fresh reload.
		LoggerUtil.d(TAG, "onCreate");

		setContentView(R.layout.activity_collect);

		// 初始化ActionBar
		this.initActionBar();
		// 初始化界面
		this.initViews();
		
		//注册收藏变化的广播接收器
		this.registCollectChangeBroadCastReciver();
		
		// 获取数据
		this.httpRequestGetMyCollectTask(true, false);
	}

	/**
	 * Another screen's change clears both lists and refetches from page 1 with the loading view.
	 * reload is false, but appending to lists just emptied leaves only the fresh page.
	 */
	private void registCollectChangeBroadCastReciver() {
		mCollectChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intnet) {
				LoggerUtil.i(TAG, "onReceive getAction:" + intnet.getAction());
				if("user_collect_change".equals(intnet.getAction())){
					// Broadcasts this activity sends after deleting carry this flag and are
					// skipped; the delete callback has already updated the lists itself.
					if(intnet.getBooleanExtra("isFromCollectActivity", false)){
						return;
					}
					mCurrentPage = 1;
					mHasMore = false;
					mCollectProductListView.getAdapter().setList(null);
					mCollectEnterpriseListView.getAdapter().setList(null);
					httpRequestGetMyCollectTask(true,false);
				}
			}
		};
		IntentFilter filter = new IntentFilter("user_collect_change");
		LocalBroadcastManager.getInstance(this).registerReceiver(mCollectChangeReceiver, filter);
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		mCollectActionBar = new CollectActionBar(mContext);
		mCollectActionBar.setActionBarTitle(getString(R.string.txt_title_collect));
		mCollectActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectActivity.this.btnBackOnClick();
			}
		});
		// 顶部编辑按钮
		mCollectActionBar.setBtnRight(getString(R.string.txt_title_collect_edit));
		// Each click flips edit mode. Entering it locks pager swiping, so the user stays on one
		// page, shows the delete bar and puts both lists in edit mode; leaving reverses each step
		// and restores the button label.
		mCollectActionBar.setBtnRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEditMode = !mEditMode;

				if (mEditMode) {
					mViewPager.setLocked(true);
					mLayDelelte.setVisibility(View.VISIBLE);
					// 列表进入编辑模式
					mCollectProductListView.setEditMode(true);
					mCollectEnterpriseListView.setEditMode(true);
					mCollectActionBar
							.setBtnRight(getString(R.string.txt_title_collect_cancel));
				} else {
					mViewPager.setLocked(false);
					mCollectProductListView.setEditMode(false);
					mCollectEnterpriseListView.setEditMode(false);

					mLayDelelte.setVisibility(View.GONE);
					mCollectActionBar
							.setBtnRight(getString(R.string.txt_title_collect_edit));

				}
			}
		});

		// The bar is attached only after its listeners are set; they reach mViewPager and the
		// lists at click time, which initViews has filled by then.
		mSupportActionBar.setCustomView(mCollectActionBar);
	}

	/**
	 * 初始化界面
	 */
	@SuppressWarnings("deprecation")
	protected void initViews() {
		LoggerUtil.d(TAG, "initViews");

		// Shows the loading, success or failed state, but only for requests made with showLoading
		// true.
		mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);

		mLayDelelte = (LinearLayout) findViewById(R.id.mLayDelelte);
		mBtnDelete = (Button) this.findViewById(R.id.mBtnDelete);
		// 服务、卖家切换栏
		mViewPagerSwitchBar = (ViewPagerSwitchBar) this
				.findViewById(R.id.view_pager_switch_bar);

		mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_title_collet_tab_service);
		mViewPagerSwitchBar.setTabRightTitle(R.string.txt_title_collet_tab_seller);
		// Changing tabs while in edit mode first clicks the edit button to leave edit mode, then
		// moves the pager to the matching page.
		mViewPagerSwitchBar.setOnSwitchBarTabChanged(new ViewPagerSwitchBar.OnSwitchBarTabChanged() {

			@Override
			public void onTabChanged(int tabId) {
				if (mEditMode) {
					mCollectActionBar.getBtnRight().performClick();
				}

				switch (tabId) {
				case ViewPagerSwitchBar.TAB_0:
					mViewPager.setCurrentItem(0);
					break;
				case ViewPagerSwitchBar.TAB_1:
					mViewPager.setCurrentItem(1);
					break;
				}
			}
		});

		mViewPager = (HackyViewPager) this.findViewById(R.id.my_wallet_task_viewpager);
		// Keeps the switch bar in step when the user swipes instead of tapping a tab.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (mViewPagerSwitchBar != null)
					mViewPagerSwitchBar.setTabChecked(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int val) {
			}
		});

		// Both list views get this activity as their selection listener, so onDeleteItemSelected
		// runs when selections change in either list.
		List<View> viewList = new ArrayList<View>();
		mCollectProductListView = new CollectProductListView(mContext);
		mCollectProductListView.setOnCollectItemSelectedListener(this);
		mCollectProductListView.setData(mProductList);
		mCollectEnterpriseListView = new CollectEnterpriseListView(mContext);
		mCollectEnterpriseListView.setOnCollectItemSelectedListener(this);
		mCollectEnterpriseListView.setData(mEnterpriseList);
		viewList.add(mCollectProductListView);
		viewList.add(mCollectEnterpriseListView);

		mCommonPagerAdapter = new CommonPagerAdapter();
		mCommonPagerAdapter.setViewList(viewList);
		mViewPager.setAdapter(mCommonPagerAdapter);

		// 删除按钮
		mBtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					httpRequestDeleteUserCollectionTask();
				} catch (Exception e) {
				}

			}
		});

		// 上拉加载更多
		mCollectProductListView.getListView().setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				LoggerUtil.d(TAG, "onLoadMore");
				if (mHasMore)
					httpRequestGetMyCollectTask(false, false);
			}
		});

		// 上拉加载更多
		mCollectEnterpriseListView.getListView().setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				LoggerUtil.d(TAG, "onLoadMore");
				if (mHasMore)
					httpRequestGetMyCollectTask(false, false);
			}
		});
	}

	/**
	 * 删除收藏的信息
	 */
	protected void httpRequestDeleteUserCollectionTask() {
		// Selected ids from both adapters are merged into one array, but the delete type comes
		// only from the page currently shown.
		List<String> idList = new ArrayList<String>();
		idList.addAll(mCollectProductListView.getAdapter().getHasSelectedIds());
		idList.addAll(mCollectEnterpriseListView.getAdapter().getHasSelectedIds());

		String[] ids = new String[idList.size()];
		idList.toArray(ids);
		for (int i = 0; i < ids.length; i++) {
			LoggerUtil.i(TAG, ids[i]);
		}
		String type = mViewPager.getCurrentItem() == 0 ? DeleteUserCollectionTask.DELETE_TYPE_PRODUCT
				: DeleteUserCollectionTask.DELETE_TYPE_ENTERPRISE;
		DeleteUserCollectionTask deleteUserCollectionTask = new DeleteUserCollectionTask(ids, type);
		deleteUserCollectionTask.setBeanClass(Object.class);
		deleteUserCollectionTask.setCallBack(new IHttpResponseHandler<Object>() {
			@Override
			public void onSuccess(int statusCode, Object data) {
				LoggerUtil.d(TAG, "DeleteUserCollectionTask onSucces = " + data);
				showToastMsg(getString(R.string.txt_delete_collect_success));
				mCollectProductListView.onDelete();
				mCollectEnterpriseListView.onDelete();
				// Recounts what is still selected after onDelete and shows that count in the
				// action bar.
				int num = mCollectProductListView.getAdapter().getHasSelectedHashMap().size()
						+ mCollectEnterpriseListView.getAdapter().getHasSelectedHashMap().size();
				mCollectActionBar.setHasSelected(String.format(
						getResources().getString(R.string.txt_has_selected), num));
				
				//发送广播
				Intent intent = new Intent("user_collect_change");
				intent.putExtra("isFromCollectActivity", true);
				LocalBroadcastManager.getInstance(CollectActivity.this).sendBroadcast(intent);
				
				//判断是否需要重新加载数据
				if(mHasMore){
					mCurrentPage = 1;
					httpRequestGetMyCollectTask(false, true);
				}else{
					// A count of zero shows the bare title rather than "(0)". For example, 4 items
					// left shows the title plus "(4)".
					if(mCollectProductListView.getAdapter().getCount() != 0){
						mViewPagerSwitchBar.setTabLeftTitle(getString(R.string.txt_title_collet_tab_service)
								+ "(" + mCollectProductListView.getAdapter().getCount()
								+ ")");
					}else{
						mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_title_collet_tab_service);
					}
					if(mCollectEnterpriseListView.getAdapter().getCount() != 0){
						mViewPagerSwitchBar.setTabRightTitle(getString(R.string.txt_title_collet_tab_seller)
								+ "(" + mCollectEnterpriseListView.getAdapter().getCount()
								+ ")");
					}else{
						mViewPagerSwitchBar.setTabRightTitle(R.string.txt_title_collet_tab_seller);
					}
				}
			}

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_deleting_collect));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int errorCode, String msg) {
				showToastMsg(msg);
			}
		});
		// The request is sent with doGet; onStart and onFinish open and close the progress dialog
		// around it.
		deleteUserCollectionTask.doGet(mContext);
	}

	/**
	 * 后退按钮点击
	 */
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		this.finish();
	}

	/**
	 * 网络获取我的收藏信息
	 * 
	 * @param showLoading
	 *            是否显示加载中
	 * @param reload
	 *            是否替换已有数据
	 */
	private void httpRequestGetMyCollectTask(final boolean showLoading,final boolean reload) {
		LoggerUtil.d(TAG, "getUserCollectionsTask");

		GetUserCollectionsTask getUserCollectionsTask = new GetUserCollectionsTask(mCurrentPage);
		getUserCollectionsTask.setBeanClass(UserCollections.class);
		getUserCollectionsTask.setCallBack(new IHttpResponseHandler<UserCollections>() {
			@Override
			public void onSuccess(int statusCode, UserCollections couponsEntity) {
				LoggerUtil.d(TAG, "GetUserCollectionsTask onSuccess couponsEntity = "
						+ couponsEntity);
				if (showLoading) {
					mDataLodingLayout.showDataLoadSuccess();
				}
				// Load-more is marked complete on both lists whatever the result, since either
				// list may have started the request.
				mCollectEnterpriseListView.getListView().onLoadMoreComplete();
				mCollectProductListView.getListView().onLoadMoreComplete();

				// A response counts as data when at least one of its two lists is non-null;
				// otherwise paging is switched off.
				if (couponsEntity != null
						&& (couponsEntity.getProduct() != null || couponsEntity
								.getEnterprise() != null)) {
					
					// The tab titles use the totals the response reports, not the page size. For
					// example, a product count of 3 gives the service title plus "(3)", and 0
					// gives the bare title.
					if (couponsEntity.getProductCount() != 0) {
						mViewPagerSwitchBar.setTabLeftTitle(getString(R.string.txt_title_collet_tab_service)
								+ "(" + couponsEntity.getProductCount()
								+ ")");
					}else{
						mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_title_collet_tab_service);
					}
					if(couponsEntity.getEnterpriseCount() != 0){
						mViewPagerSwitchBar.setTabRightTitle(getString(R.string.txt_title_collet_tab_seller)
								+ "("+couponsEntity.getEnterpriseCount()+")");
					}else{
						mViewPagerSwitchBar.setTabRightTitle(R.string.txt_title_collet_tab_seller);
					}

					if (couponsEntity.getProduct() != null) {
						if(reload)
							mCollectProductListView.getAdapter().setList(couponsEntity.getProduct());
						else
							mCollectProductListView.getAdapter().addList(couponsEntity.getProduct());
					}
					if (couponsEntity.getEnterprise() != null) {
						if(reload)
							mCollectEnterpriseListView.getAdapter().setList(couponsEntity.getEnterprise());
						else
							mCollectEnterpriseListView.getAdapter().addList(couponsEntity.getEnterprise());
					}

					// The counter advances only after a successful response with data, so a failed
					// or empty fetch retries the same page next time.
					mCurrentPage++;

					int num = 0;
					if (couponsEntity.getProduct() != null) {
						num += couponsEntity.getProduct().size();
					}
					if (couponsEntity.getEnterprise() != null) {
						num += couponsEntity.getEnterprise().size();
					}
					// The page is judged full on the combined size of both lists. For example, 12
					// products plus 8 sellers equals 20, so load-more stays on; 15 in total turns
					// it off and clears mHasMore.
					if (num == mPageSize) {
						mCollectEnterpriseListView.getListView().setPullLoadEnable(true);
						mCollectProductListView.getListView().setPullLoadEnable(true);
						mCollectEnterpriseListView.getListView().setAutoLoadMoreEnable(true);
						mCollectProductListView.getListView().setAutoLoadMoreEnable(true);
						mHasMore = true;
					} else {
						mCollectEnterpriseListView.getListView().setPullLoadEnable(false);
						mCollectProductListView.getListView().setPullLoadEnable(false);
						mCollectEnterpriseListView.getListView().setAutoLoadMoreEnable(false);
						mCollectProductListView.getListView().setAutoLoadMoreEnable(false);
						mHasMore = false;
					}
				} else {
					mCollectEnterpriseListView.getListView().setPullLoadEnable(false);
					mCollectProductListView.getListView().setPullLoadEnable(false);
					mCollectEnterpriseListView.getListView().setAutoLoadMoreEnable(false);
					mCollectProductListView.getListView().setAutoLoadMoreEnable(false);
					mHasMore = false;
				}
			}

			@Override
			public void onStart() {
				if (showLoading) {
					mDataLodingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
			}

			// On failure the page counter and lists stay as they were; only the loading view, if
			// shown, reports the message.
			@Override
			public void onError(int statusCode, String msg) {
				if (showLoading) {
					mDataLodingLayout.showDataLoadFailed(msg);
				}
				mCollectEnterpriseListView.getListView().onLoadMoreComplete();
				mCollectProductListView.getListView().onLoadMoreComplete();
			}
		});
		getUserCollectionsTask.doGet(mContext);
	}

	@Override
	public void onDeleteItemSelected() {
		// The delete button is enabled only while at least one item is selected across both lists,
		// and the bar shows that total through the txt_has_selected format.
		int num = mCollectProductListView.getAdapter().getHasSelectedHashMap().size()
				+ mCollectEnterpriseListView.getAdapter().getHasSelectedHashMap().size();
		if (num > 0) {
			mBtnDelete.setEnabled(true);
		} else {
			mBtnDelete.setEnabled(false);
		}
		mCollectActionBar.setHasSelected(String.format(
				getResources().getString(R.string.txt_has_selected), num));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mCollectChangeReceiver);
	}

}

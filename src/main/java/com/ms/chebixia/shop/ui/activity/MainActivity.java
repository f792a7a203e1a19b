/*
 * Main screen for logged-in users: a list of special-price services with four header views stacked
 * above it, plus a left profile drawer and a right shop-list drawer. Data arrives as a HomeInfo,
 * either passed in the launching intent or fetched after an AMap location fix. Every fetch goes
 * through httpRequestIndexMatchTokenTask. On success it stores the HomeInfo and calls
 * refreshViews, which fills the headers and saves the enterprise data and id in TApplication.
 * Later refreshes from restart, pull-to-refresh and local broadcasts reuse that stored id. The
 * receivers and location request created in onCreate are released in onDestroy.
 */
package com.ms.chebixia.shop.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.index.HomeInfo;
import com.ms.chebixia.shop.http.entity.index.UserCard;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.index.IndexMatchTokenTask;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.ui.activity.vip.MyVipCardsActivity;
import com.ms.chebixia.shop.ui.activity.vip.VipBookActivity;
import com.ms.chebixia.shop.ui.activity.vip.VipCardListActivity;
import com.ms.chebixia.shop.view.actionbar.HomeActionBar;
import com.ms.chebixia.shop.view.adapter.ServiceListAdapter;
import com.ms.chebixia.shop.view.component.LeftMenu;
import com.ms.chebixia.shop.view.component.RightMenu;
import com.ms.chebixia.shop.view.component.SearchingView;
import com.ms.chebixia.shop.view.component.ServiceTypeGridView;
import com.ms.chebixia.shop.view.component.ShareItemBar;
import com.ms.chebixia.shop.view.component.main.OffPriceBar;
import com.ms.chebixia.shop.view.component.main.SaleCountBar;
import com.ms.chebixia.shop.view.component.main.TopImageBar;
import com.ms.chebixia.shop.view.dialog.CommonAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 应用主界面
 * 
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {
	/**
	 * Key for the serialized HomeInfo read by initExtras; when it is present, onCreate shows it
	 * directly and skips locating and fetching.
	 */
	public static final String EXTRA_HOME_INFO = "extra_home_info";

	public static final String EXTRA_SERVICE_LIST = "service_list";
	/**
	 * Extra key carrying the unread message count in the "rong_cloud_message_received" broadcast;
	 * a missing extra reads as 0.
	 */
	public static final String LEFT_MESSAGE_COUNT = "left_message_count";
	/**
	 * Created in startLocation, released and set back to null in stopLocation, so it is non-null
	 * only while a location request is active.
	 */
	private LocationManagerProxy mLocationManagerProxy;
	private HomeActionBar mHomeActionBar;
	private DrawerLayout mDrawerLayout = null;
	private ServiceListAdapter mServiceListAdapter;
	/**
	 * Latest HomeInfo from the intent or the last successful fetch; the booking and buy-dialog
	 * handlers read it and do nothing while it is null.
	 */
	private HomeInfo mHomeInfo;
	private XListView mXListView;
	private ServiceTypeGridView mServiceTypeGridView;
	private TopImageBar mTopImageBar;
	private SaleCountBar mSaleCountBar;
	private ShareItemBar mShareItemBar;
	private OffPriceBar mOffPriceBar;
	private long mNextShopId;
	private EnterpriseData mEnterpriseData;
	private long mChangedShopId = 0;
	private LeftMenu mLeftMenu;
	private RightMenu mRightMenu;
	private SearchingView mSearchingView;
	/**
	 * Each receiver stays null until its register method runs, which only happens for a logged-in
	 * user, so onDestroy checks each one before unregistering.
	 */
	private BroadcastReceiver mReciver, mUserStatuChangeReceiver, mRongCloudReceived, mVipNumsReceiver;

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_main);
		/**
		 * 检测用户是否登录
		 */
		if (!TApplication.getInstance().isUserLogin()) {
			// The activity finishes without building views or registering receivers, which leaves
			// those fields null.
			ActivityUtil.finish(this);
		} else {
			initExtras(getIntent());
			initActionBar();
			// Must run before refreshViews or startLocation, because both use the view fields it
			// assigns.
			initViews();
			registerBroadCastVipNumsSuccess();
			registerBroadCastComment();
			registUserStatuChangeBroadCastReciver();
			registRongCloudReceived();
			// A HomeInfo from the intent is shown at once; otherwise the location fix in
			// onLocationChanged starts the first fetch.
			if (mHomeInfo != null) {
				refreshViews(mHomeInfo);
			} else {
				startLocation();
			}
		}
	}

	private void registRongCloudReceived() {
		mRongCloudReceived = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				int left_message_count = intent.getIntExtra(LEFT_MESSAGE_COUNT, 0);
				LoggerUtil.e(TAG, "left_message count: " + left_message_count);
				// Updates the unread badge on the service grid header.
				mServiceTypeGridView.setMessageCount(left_message_count);
			}
		};
		IntentFilter filter = new IntentFilter("rong_cloud_message_received");
		filter.addAction("rong_cloud_message_received");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mRongCloudReceived, filter);
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		// The id stays 0 until refreshViews stores an enterprise, so a restart before the first
		// successful load does not fetch.
		long id = TApplication.getInstance().getEnterpriseId();
		if(id!=0){
			// Silent refresh: no loading overlay, and errors appear as a toast.
			httpRequestIndexMatchTokenTask(id, false);
		}
	}

	private void registerBroadCastComment() {
		mReciver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Refetches home data with the stored enterprise id after a comment succeeds or an
				// order changes.
				httpRequestIndexMatchTokenTask(TApplication.getInstance().getEnterpriseId(), false);
			}
		};
		IntentFilter filter = new IntentFilter("user_comment_success");
		filter.addAction("user_order_changed");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, filter);
	}

	private void registerBroadCastVipNumsSuccess() {
		mVipNumsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Refetches after a successful VIP booking so the remaining card counts on the
				// headers update.
				httpRequestIndexMatchTokenTask(TApplication.getInstance().getEnterpriseId(), false);
			}
		};
		IntentFilter filter = new IntentFilter("vip_nums_book_success");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mVipNumsReceiver, filter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LoggerUtil.i(TAG, "onNewIntent");
		// Only replaces mHomeInfo; the views keep the old data until the next refreshViews call.
		initExtras(intent);
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		mHomeActionBar = (HomeActionBar) findViewById(R.id.actionbar);
		// Initial title; refreshViews replaces it with the enterprise name when the response
		// carries one.
		mHomeActionBar.setActionBarTitle("样例门店");
		mHomeActionBar.setBtnLeft(R.drawable.icon_profile, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		// The shop-switch button stays hidden until refreshViews sees isCanChangeShop.
		mHomeActionBar.setBtnRightVisibility(View.INVISIBLE);
		mSupportActionBar.setCustomView(mHomeActionBar);
	}

	private void btnChangeShopOnClick() {
		// The right drawer is locked closed in initViews, so the user cannot swipe it open; this
		// call is how it opens.
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}

	private void connectRongCloud(final String Rongtoken) {
		// The connection result is stored in TApplication's RongCloud flag; on a token or connect
		// error the flag is set to false.
		RongIM.connect(Rongtoken, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				LoggerUtil.e(TAG, "rongcloud tokenIncorrect:");
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}

			@Override
			public void onSuccess(String userid) {
				LoggerUtil.e(TAG, "connect rongCloud success.." + userid);
				TApplication.getInstance().setRongCloudConnectSuccess(true);
				// A private chat opens only when enterprise data has already been stored by
				// refreshViews.
				if(TApplication.getInstance().getEnterpriseData()!=null){
				RongIM.getInstance().startPrivateChat(mContext, "13800000000", "11");
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode error) {
				LoggerUtil.e(TAG, "rongcloud connect error:" + error.getValue());
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}
		});
	}

	private void btnRefreshOnClick() {
		// The loading overlay shows at once, and the fetch (with the overlay kept) runs after a
		// 1000 ms delay.
		mSearchingView.showDataLoading();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				httpRequestIndexMatchTokenTask(mChangedShopId, true);
			}
		}, 1000);
	}

	private void initExtras(Intent intent) {
		// Null when the extra is absent, which sends onCreate down the location path.
		mHomeInfo = (HomeInfo) intent.getSerializableExtra(EXTRA_HOME_INFO);
	}

	/**
	 * A null homeInfo is ignored. Otherwise each header gets its part of the response, and the
	 * enterprise is saved in TApplication so later refreshes can reuse its id.
	 */
	private void refreshViews(HomeInfo homeInfo) {
		if (homeInfo != null) {
			mLeftMenu.setUserGrade(homeInfo.getUserGrade());
			mSaleCountBar.setUserCard(homeInfo);
			mSaleCountBar.setYuyueData(homeInfo.getYuyue());
			mTopImageBar.setPicShows(homeInfo.getPicShow());
			mTopImageBar.setNewActivityTitle(homeInfo.getNewActivity());
			mEnterpriseData = homeInfo.getEnterprise();
			if (mEnterpriseData != null) {
				LoggerUtil.d(TAG, "mEnterpriseData = " + mEnterpriseData);
				mHomeActionBar.setActionBarTitle(mEnterpriseData.getName());
				TApplication.getInstance().setEnterpriseData(mEnterpriseData);
				// This id is the one onRestart, the receivers and pull-to-refresh send with later
				// fetches.
				TApplication.getInstance().setEnterpriseId(mEnterpriseData.getId());
			}
			if (homeInfo.isCanChangeShop()) {
				mHomeActionBar.setBtnRight(R.drawable.icon_shop, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						btnChangeShopOnClick();
					}
				});
				mHomeActionBar.setBtnRightVisibility(View.VISIBLE);
				// The right drawer's shop list is filled only when switching shops is allowed.
				mRightMenu.setShopList(homeInfo.getShops());
			}
			mServiceTypeGridView.setHasNotify(homeInfo.isHasMsg());
			mServiceTypeGridView.setDatas(homeInfo.getMenus());
			List<ServiceData> tejiaServiceList = homeInfo.getTejia();
			// Example: a null or empty tejia list hides the off-price header, while a list of two
			// services shows it. In both cases the adapter receives the list.
			if (tejiaServiceList != null && tejiaServiceList.size() > 0) {
				mOffPriceBar.setVisibility(View.VISIBLE);
			} else {
				mOffPriceBar.setVisibility(View.GONE);
			}
			mServiceListAdapter.setList(tejiaServiceList);
		}
	}

	/**
	 * showLoading decides the feedback. With true, the SearchingView goes through loading, success
	 * and failure states. With false, only errors show, as a toast. onFinish ends any pull-refresh
	 * indicator in both modes.
	 */
	public void httpRequestIndexMatchTokenTask(long enterpriseId, final boolean showLoading) {
		LoggerUtil.d(TAG, "httpRequestIndexMatchTokenTask");
		IndexMatchTokenTask indexMatchTokenTask = new IndexMatchTokenTask(enterpriseId);
		indexMatchTokenTask.setBeanClass(HomeInfo.class);
		indexMatchTokenTask.setCallBack(new IHttpResponseHandler<HomeInfo>() {
			@Override
			public void onSuccess(int statusCode, HomeInfo homeInfo) {
				LoggerUtil.d(TAG, "onSuccess homeInfo = " + homeInfo);
				// Stored before refreshViews so the click handlers read the newest data.
				mHomeInfo = homeInfo;
				refreshViews(homeInfo);
				if (showLoading) {
					mSearchingView.showDataLoadSuccess();
				}
			}

			@Override
			public void onStart() {
				if (showLoading) {
					mSearchingView.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				// Runs on success and on error, so a pull-refresh spinner always stops.
				mXListView.onRefreshComplete();
			}

			@Override
			public void onError(int statusCode, String error) {
				if (showLoading) {
					mSearchingView.showDataLoadFailed();
				} else {
					showToastMsg(error);
				}
			}
		});
		indexMatchTokenTask.doGet(this);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mSearchingView = (SearchingView) findViewById(R.id.searching_view);
		// Starts in the success state so the list is visible; startLocation switches it to loading
		// when locating is needed.
		mSearchingView.showDataLoadSuccess();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mLeftMenu = (LeftMenu) findViewById(R.id.left_drawer);
		mRightMenu = (RightMenu) findViewById(R.id.right_drawer);
		// Keeps the shop drawer from being swiped open; btnChangeShopOnClick opens it instead.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenu);
		mXListView = (XListView) findViewById(R.id.lv_service);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mXListView.setAutoRefreshEnable(false);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				long id = TApplication.getInstance().getEnterpriseId();
				// Without a stored enterprise there is nothing to fetch, so the refresh indicator
				// is ended at once.
				if (id != 0) {
					httpRequestIndexMatchTokenTask(id, false);
				} else {
					mXListView.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
		/*headView*/
		mTopImageBar = new TopImageBar(mContext);
		// Headers appear in the order they are added: top image, sale count, service types, then
		// the off-price bar, all above the service rows.
		mXListView.addHeaderView(mTopImageBar);
		mSaleCountBar = new SaleCountBar(mContext);
		mSaleCountBar.setTvBookingOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mHomeInfo != null) {
					UserCard userCard = mHomeInfo.getUserCard();
					// The dialog shows unless the user has a count-type card with uses left.
					// Example: a count card with consumeCount 0 shows the dialog, while one with 3
					// opens VipBookActivity.
					if (userCard == null || UserCard.CATEGORY_TYPE_COUNT != userCard.getConsumeCategory() || userCard.getConsumeCount() <= 0) {
						showBuyVipAlertDialog();
					} else {
						ActivityUtil.next((Activity) mContext, VipBookActivity.class);
					}
				}
			}
		});
		mXListView.addHeaderView(mSaleCountBar);
		mServiceTypeGridView = new ServiceTypeGridView(mContext);
		mXListView.addHeaderView(mServiceTypeGridView);
		mOffPriceBar = new OffPriceBar(mContext);
		mXListView.addHeaderView(mOffPriceBar);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
				// The position includes header rows, so the item is read from the parent's adapter
				// rather than mServiceListAdapter. A null item is skipped.
				ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);
				if (serviceData != null) {
					Bundle bundle = new Bundle();
					bundle.putLong("service_id", serviceData.getId());
					bundle.putLong("enterprise_id", TApplication.getInstance().getEnterpriseId());
					// The DataType tells ServiceDetailActivity to load the service by these ids.
					bundle.putSerializable("data_type", ServiceDetailActivity.DataType.SERVICE);
					ActivityUtil.next(MainActivity.this, ServiceDetailActivity.class, bundle);
				}
			}
		});
		mServiceListAdapter = new ServiceListAdapter(mContext);
		// The adapter is set after all headers are added, which older Android versions require for
		// addHeaderView.
		mXListView.setAdapter(mServiceListAdapter);
		// The left drawer fills its user info as soon as the views exist.
		refreshUserCenterInfo();
	}

	protected void showBuyVipAlertDialog() {
		final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(mContext);
		commonAlertDialog.setTitle("温馨提示");
		commonAlertDialog.setContent("您还没有办理任何会员次卡，请先购买会员次卡后再预约。");
		commonAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonAlertDialog.dismiss();
			}
		});
		commonAlertDialog.setPositiveButton("购买", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonAlertDialog.dismiss();
				if (mHomeInfo != null) {
					// A non-zero isCardUser opens the user's own cards; 0 opens the list of cards
					// for sale.
					if (mHomeInfo.getIsCardUser() != 0) {
						ActivityUtil.next((Activity) mContext, MyVipCardsActivity.class);
					} else {
						ActivityUtil.next((Activity) mContext, VipCardListActivity.class);
					}
				}
			}
		});
	}

	private void refreshUserCenterInfo() {
		// Redraws the stored user info, then requests fresh user-center data.
		mLeftMenu.refreshUserInfo();
		mLeftMenu.httpRequestUserCenterData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are removed first, then every receiver that was registered is
		// unregistered.
		stopLocation();
		unRegisterUserStatuChangeBroadCastReciver();
		if (mReciver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);
		}
		if (mVipNumsReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mVipNumsReceiver);
		}
		if (mRongCloudReceived != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRongCloudReceived);
		}
	}

	private void registUserStatuChangeBroadCastReciver() {
		LoggerUtil.d(TAG, "registUserStatuChangeBroadCastReciver");
		mUserStatuChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LoggerUtil.i(TAG, "onReceive action = " + intent.getAction());
				if (intent != null) {
					String action = intent.getAction();
					// Login and profile changes redraw the left drawer from stored data and
					// request fresh data.
					if ("user_login_success".equals(action) || "user_info_change".equals(action)) {
						refreshUserCenterInfo();
					} else if ("user_logout_success".equals(action)) {
						// After logout, the login screen replaces this one.
						ActivityUtil.next(MainActivity.this, LoginActivity.class, true);
					} else if ("user_car_info_change".equals(action)) {
						// A car change only needs the user-center data reloaded.
						mLeftMenu.httpRequestUserCenterData();
					} else if ("vip_status_change".equals(action)) {
						// A VIP status change refetches home data so the card-based headers
						// update.
						httpRequestIndexMatchTokenTask(TApplication.getInstance().getEnterpriseId(), false);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter("user_login_success");
		filter.addAction("user_logout_success");
		filter.addAction("user_info_change");
		filter.addAction("user_car_info_change");
		// "user_order_changed" matches this filter but has no branch here; the comment receiver
		// refetches for it.
		filter.addAction("user_order_changed");
		filter.addAction("vip_status_change");
		LocalBroadcastManager.getInstance(this).registerReceiver(mUserStatuChangeReceiver, filter);
	}

	private void unRegisterUserStatuChangeBroadCastReciver() {
		LoggerUtil.d(TAG, "unRegisterUserStatuChangeBroadCastReciver");
		if (mUserStatuChangeReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserStatuChangeReceiver);
		}
	}

	private void startLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
		// Network provider with a 50 m distance; in the AMap SDK, -1 as the time interval asks for
		// a single fix.
		mLocationManagerProxy.requestLocationData("lbs", -1, 50, this);
		// GPS is turned off, so the fix comes from the network only.
		mLocationManagerProxy.setGpsEnable(false);
		// Loading shows until onLocationChanged either starts a fetch or shows the location-failed
		// view.
		mSearchingView.showDataLoading();
	}

	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			// Removes this listener before destroying the proxy; a null proxy skips both steps.
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Needed by the listener interface; these framework location callbacks only log.
		LoggerUtil.d(TAG, "onLocationChanged location = " + location);

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		LoggerUtil.d(TAG, "onStatusChanged provider = " + provider);

	}

	@Override
	public void onProviderEnabled(String provider) {
		LoggerUtil.d(TAG, "onProviderEnabled provider = " + provider);

	}

	@Override
	public void onProviderDisabled(String provider) {
		LoggerUtil.d(TAG, "onProviderDisabled provider = " + provider);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		LoggerUtil.d(TAG, "onLocationChanged aMapLocation = " + aMapLocation);
		// Only a zero error code continues. Otherwise the location-failed view with a retry
		// button replaces the loading state set in startLocation.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			//get city name
			String city = aMapLocation.getCity();
			LoggerUtil.d(TAG, "onLocationChanged city = " + city);
			// A fix without a city counts as a failure and offers a retry.
			if (TextUtils.isEmpty(city)) {
				showLocationFailed();
			} else {
				// The city is stored globally before the coordinates.
				TApplication.getInstance().setCity(city);
				LoggerUtil.d(TAG, "onLocationChanged setCity = " + city);
				//get latitude longitude data
				try {
					// DecimalFormat uses US symbols, so the formatted text always uses a dot and
					// parses with parseDouble. Example: 39.9087654321 formats as
					// "39.908765" (half-even rounding) and is stored as 39.908765.
					DecimalFormat decimalFormat = new DecimalFormat("###.000000", new DecimalFormatSymbols(Locale.US));
					// Latitude and longitude are both rounded to six decimals before being stored
					// in TApplication.
					double latitude = Double.parseDouble(decimalFormat.format(aMapLocation.getLatitude()));
					TApplication.getInstance().setmLatitude(latitude);
					double longitude = Double.parseDouble(decimalFormat.format(aMapLocation.getLongitude()));
					TApplication.getInstance().setmLongitude(longitude);
					LoggerUtil.d(TAG, "latitude = " + latitude + "," + longitude);
					// After a 1000 ms delay, fetches with enterprise id 0, since none is known
					// yet, and shows the loading overlay.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							httpRequestIndexMatchTokenTask(0, true);
						}
					}, 1000);
				} catch (NumberFormatException exception) {
					// On a parse failure only a log line is written and no fetch starts.
					LoggerUtil.d(TAG, "NumberFormatException exception = " + exception);
				}
			}
		} else {
			showLocationFailed();
		}
	}

	/** Replaces the loading state with the location-failed view, whose button locates again. */
	private void showLocationFailed() {
		// The retry handler below releases the current proxy before requesting a new fix.
		mSearchingView.showLocationFailed(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The old proxy is released before startLocation creates a new one and shows
				// loading again.
				stopLocation();
				startLocation();
			}
		});
	}

	public void hideRightMenu() {
		// Public so code outside this activity can close the shop drawer.
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

}

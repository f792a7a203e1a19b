/*
 * Shows the detail of one service or product, loaded by the service id and enterprise id from the
 * intent, and spreads the result over a price/buy bar, a top bar, a comment-score bar and an intro
 * bar. onCreate reads the extras, builds the title bar, finds the views, sends the detail request
 * and then registers a local broadcast receiver. The first load, onNewIntent and the receiver all
 * call the same request method, whose success callback stores the data and refreshes the bars. The
 * receiver is unregistered in onDestroy. The title bar offers back navigation and a chat with the
 * enterprise held by the application object.
 */
package com.ms.chebixia.shop.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ScrollView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.FloatTopView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.http.task.service.ProductDetailTask;
import com.ms.chebixia.shop.view.component.service.ServiceCommentScoreBar;
import com.ms.chebixia.shop.view.component.service.ServiceDetailTopBar;
import com.ms.chebixia.shop.view.component.service.ServiceIntroBar;
import com.ms.chebixia.shop.view.component.service.ServicePriceBuyBar;
import com.ms.chebixia.shop.view.dialog.GridDialog;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * <h1>服务详情</h1>
 * 服务详情
 */
public class ServiceDetailActivity extends BaseActivity {

	/**
	 * Intent extra keys: the data type travels as a Serializable DataType, the two ids as longs
	 * and the auto-pay flag as a boolean.
	 */
	public static final String EXREA_DATA_TYPE = "data_type";
	public static final String EXTRA_SERVICE_ID = "service_id";
	public static final String EXTRA_ENTERPRISE_ID = "enterprise_id";
	public static final String EXTRA_IS_AUTO_PAY = "is_auto_pay";

	/**
	 * Picks the title wording and the mode of the comment-score bar; a missing extra means
	 * SERVICE.
	 */
	public enum DataType {
		SERVICE, PRODUCT;
	}

	private DataType mDataType;
	private long mServiceId;
	private long mEnterpriseId;
	/**
	 * When true, the first successful refresh triggers the buy bar's pay action once and then
	 * clears the flag.
	 */
	private boolean mIsAutoPay;

	private CommonActionBar mCommonActionBar;
	private DataLoadingView mDataLoadingView;
	private ScrollView mScrollView;
	/**
	 * Last detail returned by the server, null until a load succeeds; the share action reads it.
	 */
	private ServiceData mServiceData;
	private BroadcastReceiver mBroadcastReceiver;
	private ServicePriceBuyBar mServicePriceBuyBar;
	private ServiceDetailTopBar mServiceDetailTopBar;
	private ServiceCommentScoreBar mServiceCommentScoreBar;
	private ServiceIntroBar mServiceIntroBar;
	private FloatTopView mFloatTopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_service_detail);
		getExtras();
		initActionBar();
		initViews();
		httpRequestProductDetailTask(mServiceId, mEnterpriseId);
		// Registered after the first request is sent, so the receiver only adds reloads on top of
		// the initial one.
		registerBroadcastReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LoggerUtil.d(TAG, "onNewIntent");
		if (intent != null) {
			// Only the two ids are read again from the new intent, and a missing id falls back to
			// 0. The data type and the auto-pay flag keep the values set by the first intent.
			mServiceId = intent.getLongExtra(EXTRA_SERVICE_ID, 0);
			mEnterpriseId = intent.getLongExtra(EXTRA_ENTERPRISE_ID, 0);
			// 回到顶部
			mScrollView.smoothScrollTo(0, 0);
			// 请求数内容
			httpRequestProductDetailTask(mServiceId, mEnterpriseId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.d(TAG, "onDestroy");
		// Pairs with the registration in onCreate so that the receiver does not outlive the
		// activity.
		unRegisterBroadcastReceiver();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void getExtras() {
		LoggerUtil.d(TAG, "getExtras");
		// getSerializableExtra returns null when the extra is absent, hence the SERVICE default
		// below.
		mDataType = (DataType) getIntent().getSerializableExtra(EXREA_DATA_TYPE);
		if (mDataType == null) {
			mDataType = DataType.SERVICE;
		}
		mServiceId = getIntent().getLongExtra(EXTRA_SERVICE_ID, 0);
		mEnterpriseId = getIntent().getLongExtra(EXTRA_ENTERPRISE_ID, 0);
		mIsAutoPay = getIntent().getBooleanExtra(EXTRA_IS_AUTO_PAY, false);
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		mCommonActionBar = new CommonActionBar(mContext);
		// Any type other than SERVICE, that is PRODUCT, gets the product title.
		if (DataType.SERVICE == mDataType) {
			mCommonActionBar.setActionBarTitle("服务详情");
		} else {
			mCommonActionBar.setActionBarTitle("商品详情");
		}
		mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mCommonActionBar.setImageRight(R.drawable.btn_actionbar_chat);
		mCommonActionBar.setImageRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnChatOnClick();
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		mServicePriceBuyBar = (ServicePriceBuyBar) findViewById(R.id.service_price_buy_bar);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mFloatTopView = (FloatTopView) findViewById(R.id.float_top_view);
		// Hands the price/buy bar and the scroll view to the float view; the show and gone
		// callbacks do nothing here.
		mFloatTopView.setStayView(mServicePriceBuyBar, mScrollView, new FloatTopView.StayViewListener() {
			@Override
			public void onStayViewShow() {

			}

			@Override
			public void onStayViewGone() {

			}
		});
		mServiceDetailTopBar = (ServiceDetailTopBar) findViewById(R.id.service_detail_top_bar);
		mServiceCommentScoreBar = (ServiceCommentScoreBar) findViewById(R.id.service_comment_score_bar);
		mServiceIntroBar = (ServiceIntroBar) findViewById(R.id.service_intro_bar);
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Null data leaves every bar as it was. The price, top and intro bars refresh the same way for
	 * both types; only the intro title text and the comment-score bar's mode depend on mDataType.
	 */
	private void refreshViews(ServiceData serviceData) {
		if (serviceData != null) {
			mServicePriceBuyBar.refreshViews(serviceData);
			mServiceDetailTopBar.refreshViews(serviceData);
			mServiceIntroBar.refreshViews(serviceData);
			if (DataType.SERVICE == mDataType) {
				mServiceIntroBar.setTypeTitle("服务说明");
				mServiceCommentScoreBar.setDateType(DataType.SERVICE);
				mServiceCommentScoreBar.refreshViews(serviceData);
			} else {
				mServiceIntroBar.setTypeTitle("商品说明");
				mServiceCommentScoreBar.setDateType(DataType.PRODUCT);
				mServiceCommentScoreBar.refreshViews(serviceData);
			}
			// This runs only on the first successful load while the flag is set; later reloads
			// caused by broadcasts or a new intent do not repeat it.
			if (mIsAutoPay) {
				mIsAutoPay = false;
				mServicePriceBuyBar.preformClickPay();
			}
		}
	}

	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}

	private void btnChatOnClick(){
		LoggerUtil.d(TAG, "btnChatOnClick");
		//使用融云SDK打开与商家的私聊界面
		if(TApplication.getInstance().getEnterpriseData() != null){
			// The chat target id is the enterprise's mobile number prefixed with "enterprise_",
			// and the chat is titled with the enterprise name. Nothing happens while the
			// application holds no enterprise data.
			RongIM.getInstance().startPrivateChat(mContext,"enterprise_"+TApplication.getInstance().getEnterpriseData().getMobilenum(),
					TApplication.getInstance().getEnterpriseData().getName());
		}
	}
	/**
	 * Builds a share dialog only after detail data has loaded; while mServiceData is null the call
	 * does nothing.
	 */
	private void btnShareOnClick() {
		LoggerUtil.d(TAG, "btnShareOnClick");
		if (mServiceData != null) {
			GridDialog gridDialog = new GridDialog(this);
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
			// The share text joins the enterprise name, the service name, the original price and
			// the current price. The link appends the enterprise id, then a service parameter
			// carrying the service id, to ServerUrl.URL_WEIDIAN_SERVICE.
			UMSocialShareTask umSocialShareTask = new UMSocialShareTask(thumb,
					mServiceData.getEnterpriseName() + mServiceData.getName() + "原价:" + mServiceData.getFullmoney() + "元, 现价: " + mServiceData.getMoney()
							+ "元,友情推荐!", ServerUrl.URL_WEIDIAN_SERVICE + mServiceData.getEnterpriseId() + "&service=" + mServiceData.getId(),
					1);
			gridDialog.bindEvent(this, umSocialShareTask);
			gridDialog.show();
		}
	}

	/**
	 * Each call starts a new request. onStart shows the loading view, success hides it and
	 * refreshes the bars, and an error shows the message in the loading view while the bars keep
	 * any earlier data.
	 */
	private void httpRequestProductDetailTask(long serviceId, long enterpriseId) {
		LoggerUtil.d(TAG, "httpRequestProductDetailTask serviceId = " + serviceId + " enterpriseId = " + enterpriseId);
		ProductDetailTask productDetailTask = new ProductDetailTask(serviceId, enterpriseId);
		productDetailTask.setBeanClass(ServiceData.class);
		productDetailTask.setCallBack(new IHttpResponseHandler<ServiceData>() {
			@Override
			public void onSuccess(int statusCode, ServiceData serviceData) {
				LoggerUtil.d(TAG, "httpRequestProductDetailTask onSuccess ServiceData = " + serviceData);
				mDataLoadingView.showDataLoadSuccess();
				// Stored before refreshViews so that sharing sees the same data the bars show. A
				// null body is stored too, which leaves sharing doing nothing.
				mServiceData = serviceData;
				refreshViews(serviceData);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestProductDetailTask onStart");
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "httpRequestProductDetailTask onFinish");
			}

			@Override
			public void onError(int statusCode, String msg) {
				LoggerUtil.d(TAG, "httpRequestProductDetailTask onError error = " + msg);
				mDataLoadingView.showDataLoadFailed(msg);
			}
		});
		productDetailTask.doGet(this);
	}

	private void registerBroadcastReceiver() {
		LoggerUtil.d(TAG, "registLocationChangedBroadcastReceiver");
		// Created once and reused if this method runs again.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					LoggerUtil.d(TAG, "mBroadcastReceiver onReceive");
					// 请求数内容
					httpRequestProductDetailTask(mServiceId, mEnterpriseId);
				}
			};
		}
		IntentFilter intentFilter = new IntentFilter();
		// Either action, sent through the local broadcast manager, reloads the detail with the
		// current ids.
		intentFilter.addAction("enterprise_status_changed");
		intentFilter.addAction("vip_status_change");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private void unRegisterBroadcastReceiver() {
		LoggerUtil.d(TAG, "unRegistLocationChangedBroadcastReceiver");
		// Guarded because the receiver exists only after registerBroadcastReceiver has run.
		if (mBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * Connects to the RongCloud IM service with the given token and records the outcome on the
	 * application object. On success it opens a private chat with the enterprise's mobile number,
	 * with no prefix, titled with the enterprise name.
	 */
	private void connectRongCloud(String Rongtoken){
		RongIM.connect(Rongtoken, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				LoggerUtil.e(TAG, "connect rongCloud success.." + userId);
				// The connection flag is set to true only here; the error and bad-token callbacks
				// both set it to false.
				TApplication.getInstance().setRongCloudConnectSuccess(true);
				if(TApplication.getInstance().getEnterpriseData() != null){
					RongIM.getInstance().startPrivateChat(mContext,TApplication.getInstance().getEnterpriseData().getMobilenum(),
							TApplication.getInstance().getEnterpriseData().getName());
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LoggerUtil.e(TAG, "rongcloud connect error:" + errorCode.getValue());
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}

			@Override
			public void onTokenIncorrect() {
				LoggerUtil.e(TAG, "rongcloud tokenIncorrect:");
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}
		});
	}

}

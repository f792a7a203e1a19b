/*
 * Shows the signed-in user's vehicles and opens the right insurance screen for each one, based on
 * how far that car has got. onCreate builds the views, registers a local broadcast receiver and
 * then starts the first load. The first load shows the loading view and decides whether the
 * quote-introduction panel stays visible. Later loads come from the receiver whenever car or
 * insurance state changes. These loads run without the loading view and only refresh the list. The
 * receiver is created once and unregistered in onDestroy.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.http.task.drive.GetDriverVehicleTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.car.AddCarActivity;
import com.ms.chebixia.shop.ui.activity.car.UploadCarPhotoActivity;
import com.ms.chebixia.shop.view.adapter.MyCarListAdaprer;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/***
 * 我的车辆
 * 
 * 
 */
public class InsuranceMyCarsActivity extends UserLogOutFinishActivity {

	private DataLoadingView mDataLoadingView;
	private ListViewForScrollView mListViewMyCars;
	private MyCarListAdaprer mMyCarListAdaprer;
	private Button mBtnAddCar;
	/**
	 * Quote-introduction panel; it starts visible, is hidden by btn_go, and is shown or hidden
	 * again when the first load returns.
	 */
	private ViewGroup mXunjiaZone;
	private Button mBtnGo;
	/**
	 * Created lazily on first registration and kept, so unregistering in onDestroy releases the
	 * same instance.
	 */
	private BroadcastReceiver mMyCarInfoChangedReceiver;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_my_cars);
		initActionBar();
		initViews();
		registMyCarInfoChangedBroadcastReceiver();
		// Only this load, with true, updates the loading view, the introduction panel and the
		// stored show-ad flag.
		httpRequestGetDriverVehicleTask(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.d(TAG, "onDestroy");
		unRregistMyCarInfoChangedBroadcastReceiver();
	}

	@SuppressWarnings("deprecation")
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(getString(R.string.txt_title_insurance_index));
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);

		mListViewMyCars = (ListViewForScrollView) findViewById(R.id.lv_my_cars);
		ViewGroup emptyview = (ViewGroup) findViewById(R.id.empty_car_zone);
		mListViewMyCars.setEmptyView(emptyview);
		mListViewMyCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View giew, int position, long id) {
				CarInfo carInfo = (CarInfo) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				// Step decides the target: 0 opens photo upload, 1 or 2 opens the quote list, and
				// 3 to 6 opens order detail. Any other step does nothing on click.
				switch (carInfo.getStep()) {
				case 0:
					bundle.putSerializable("car_info", carInfo);
					// 跳转到补充车辆信息
					ActivityUtil.next(InsuranceMyCarsActivity.this, UploadCarPhotoActivity.class, bundle);
					break;
				case 1:
				case 2:
					bundle.putSerializable(InsuranceOfferActivity.EXTRA_CAR_INFO, carInfo);
					// 跳转到保险报价
					ActivityUtil.next(InsuranceMyCarsActivity.this, InsuranceOfferActivity.class, bundle);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					bundle.putSerializable("car_info", carInfo);
					// 跳转到保险订单详情
					ActivityUtil.next(InsuranceMyCarsActivity.this, InsuranceOrderDetailActivity.class, bundle);
					break;
				default:
					break;
				}
			}
		});

		mBtnAddCar = (Button) findViewById(R.id.btn_add_car);
		mBtnAddCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnAddCarOnClick();
			}
		});

		mXunjiaZone = (ViewGroup) findViewById(R.id.rl_xj_zone);
		// Visible by default so the panel is already shown while the first load is still running.
		mXunjiaZone.setVisibility(View.VISIBLE);
		mBtnGo = (Button) findViewById(R.id.btn_go);
		mBtnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mXunjiaZone.setVisibility(View.GONE);
			}
		});
		mMyCarListAdaprer = new MyCarListAdaprer(mContext);
		mListViewMyCars.setAdapter(mMyCarListAdaprer);
	}

	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		ActivityUtil.finish(this);
	}

	/** 添加车辆 */
	protected void btnAddCarOnClick() {
		LoggerUtil.d(TAG, "btnAddCarOnClick");
		ActivityUtil.next(this, AddCarActivity.class);
	}

	/**
	 * When showDataloadingView is false, as for broadcast reloads, failures appear as a toast and
	 * the panel and show-ad flag are left untouched.
	 */
	private void httpRequestGetDriverVehicleTask(final boolean showDataloadingView) {
		LoggerUtil.d(TAG, "httpRequestGetDriverVehicleTask");
		GetDriverVehicleTask getDriverVehicleTask = new GetDriverVehicleTask();
		getDriverVehicleTask.setBeanClass(CarInfo.class, BaseHttpTask.TYPE_ARRAY);
		getDriverVehicleTask.setCallBack(new IHttpResponseHandler<List<CarInfo>>() {

			@Override
			public void onSuccess(int statusCode, List<CarInfo> carInfoList) {
				LoggerUtil.d(TAG, "httpRequestGetDriverVehicleTask onSuccess statusCode = " + statusCode
						+ " carInfoList = " + carInfoList);
				if (showDataloadingView) {
					mDataLoadingView.showDataLoadSuccess();
				}

				// 没有已报价及之后步骤的车辆时才显示询价介绍
				boolean isShowIntroZone = true;
				// The panel is hidden as soon as any car has step 2 or higher. For steps [0, 1, 3]
				// the 3 hides it, while [0, 1], an empty list or null keep it shown.
				if (null != carInfoList && carInfoList.size() > 0) {
					for (CarInfo carInfo : carInfoList) {
						if (carInfo.getStep() >= 2) {
							isShowIntroZone = false;
							break;
						}
					}
				}
				// Defaults to true when no user is logged in. Otherwise the logged-in user's
				// show-ad flag decides.
				boolean isFirstTime = true;
				if (TApplication.getInstance().isUserLogin()) {
					isFirstTime = TApplication.getInstance().getUserInfo().isShowAd();
				}
				if (showDataloadingView) {
					// When the panel is not shown but the flag is still set, the flag is cleared
					// and saved back. Later first loads then keep the panel hidden even if no
					// qualifying car remains.
					if (isFirstTime && isShowIntroZone) {
						mXunjiaZone.setVisibility(View.VISIBLE);
					} else {
						mXunjiaZone.setVisibility(View.GONE);
						if (isFirstTime) {
							UserInfo userInfo = TApplication.getInstance().getUserInfo();
							userInfo.setShowAd(false);
							TApplication.getInstance().setUserInfo(userInfo);
						}
					}
				}

				// The list is replaced on every successful load. When the adapter is empty, the
				// empty-car view set in initViews is displayed instead.
				mMyCarListAdaprer.setList(carInfoList);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestGetDriverVehicleTask onStart");
				if (showDataloadingView) {
					mDataLoadingView.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "httpRequestGetDriverVehicleTask onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpRequestGetDriverVehicleTask onError statusCode = " + statusCode + " error = "
						+ error);
				if (showDataloadingView) {
					mDataLoadingView.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}
		});
		getDriverVehicleTask.doGet(mContext);
	}

	private void registMyCarInfoChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "registMyCarInfoChangedBroadcastReceiver");
		if (mMyCarInfoChangedReceiver == null) {
			mMyCarInfoChangedReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Silent refresh: the list is reloaded without the loading view, so the
					// introduction panel keeps its current state.
					httpRequestGetDriverVehicleTask(false);
				}
			};
		}
		IntentFilter intentFilter = new IntentFilter();
		/** 车辆信息变更 */
		intentFilter.addAction("user_car_info_change");
		/** 等待报价 */
		intentFilter.addAction("insurance_waitting_offer");
		/** 购买成功 */
		intentFilter.addAction("insurance_buy_success");
		/** 确认收货成功 */
		intentFilter.addAction("insurance_ensure_received");

		// LocalBroadcastManager delivers only broadcasts sent within this app process.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMyCarInfoChangedReceiver, intentFilter);
	}

	private void unRregistMyCarInfoChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "unRregistMyCarInfoChangedBroadcastReceiver");
		if (mMyCarInfoChangedReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMyCarInfoChangedReceiver);
		}
	}

}

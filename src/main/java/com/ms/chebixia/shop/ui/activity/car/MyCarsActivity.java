/*
 * Shows the car list returned by GetMyCarsTask and lets the user open a listed car or add a new
 * one, both through AddCarActivity. onCreate builds the action bar and list, starts a first fetch
 * that drives the full-screen loading view, and then registers a local broadcast receiver. Each
 * "user_car_info_change" broadcast triggers a quiet refetch that only refreshes the list. Every
 * successful fetch is stored on the TApplication instance before the adapter is refilled, and the
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.ms.chebixia.shop.ui.activity.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.car.MyCarsInfo;
import com.ms.chebixia.shop.http.task.car.GetMyCarsTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.MyCarListAdaprer;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

/**
 * 我的车辆
 */
public class MyCarsActivity extends UserLogOutFinishActivity {

	private ListViewForScrollView mListViewMyCars;
	private DataLoadingView mDataLoadingView;
	private Button mBtnAddCar;
	private MyCarListAdaprer mMyCarListAdaprer;
	/**
	 * Created lazily on first registration and kept so that onDestroy can unregister the same
	 * instance.
	 */
	private BroadcastReceiver mMyCarInfoChangedReceiver;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cars);

		initActionBar();
		initViews();
		// The first fetch passes true so its progress and failure appear in mDataLoadingView;
		// registration comes after, so later broadcasts only refresh the list.
		httpRequestGetMyCarsTask(true);
		registMyCarInfoChangedBroadcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.d(TAG, "onDestroy");
		// Pairs with the registration in onCreate; without it the local broadcast manager would
		// keep holding the receiver, and through it this destroyed activity.
		unRregistMyCarInfoChangedBroadcastReceiver();
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(getString(R.string.txt_title_my_cars));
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

		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_car, getString(R.string.txt_my_cars_list_empty));

		// AdapterView swaps in this placeholder whenever the adapter reports no items.
		mListViewMyCars.setEmptyView(xListEmptyView);

		// 选择车辆
		mListViewMyCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's CarInfo is passed under the "car_info" key, so the same screen
				// used for adding a car opens on an existing one.
				CarInfo carInfo = (CarInfo) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car_info", carInfo);
				ActivityUtil.next(MyCarsActivity.this, AddCarActivity.class, bundle);
			}
		});

		// 添加车辆
		mBtnAddCar = (Button) findViewById(R.id.btn_add_car);
		mBtnAddCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnAddCarOnClick();
			}
		});

		mMyCarListAdaprer = new MyCarListAdaprer(mContext);
		mListViewMyCars.setAdapter(mMyCarListAdaprer);

	}

	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		ActivityUtil.finish(this);
	}

	protected void btnAddCarOnClick() {
		LoggerUtil.d(TAG, "btnAddCarOnClick");
		ActivityUtil.next(this, AddCarActivity.class);
	}

	/**
	 * showDataloadingView chooses how progress and errors are reported. True (first load) uses the
	 * loading view for start, success and failure. False (broadcast refresh) leaves the current
	 * list visible and reports errors only as a toast.
	 */
	private void httpRequestGetMyCarsTask(final boolean showDataloadingView) {
		LoggerUtil.d(TAG, "httpRequestMyCarData");
		GetMyCarsTask getMyCarsTask = new GetMyCarsTask();
		getMyCarsTask.setBeanClass(MyCarsInfo.class);
		getMyCarsTask.setCallBack(new IHttpResponseHandler<MyCarsInfo>() {

			@Override
			public void onSuccess(int statusCode, MyCarsInfo myCarsInfo) {
				LoggerUtil.d(TAG, "httpRequestMyCarData onSuccess statusCode = " + statusCode + " myCarsInfo = " + myCarsInfo);
				if (showDataloadingView) {
					mDataLoadingView.showDataLoadSuccess();
				}

				// Saved app-wide before the list is refilled, null included, so the TApplication
				// copy always matches the last successful fetch.
				TApplication.getInstance().setMyCarsInfo(myCarsInfo);

				if (myCarsInfo != null) {
					mMyCarListAdaprer.setList(myCarsInfo.getUserVehicle());
				} else {
					// A null response clears the adapter instead of keeping the previous cars on
					// screen.
					mMyCarListAdaprer.setList(null);
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onStart");
				if (showDataloadingView) {
					mDataLoadingView.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpRequestMyCarData onError statusCode = " + statusCode + " error = " + error);
				if (showDataloadingView) {
					mDataLoadingView.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}
		});
		getMyCarsTask.doGet(mContext);
	}

	/**
	 * 注册我的车辆信息发生变化的广播
	 */
	private void registMyCarInfoChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "registMyCarInfoChangedBroadcastReceiver");
		// The receiver object is built only once; calling this method again would register that
		// same instance again.
		if (mMyCarInfoChangedReceiver == null) {
			mMyCarInfoChangedReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Only this action refreshes; it passes false so the loading view is not drawn
					// over the existing list.
					if ("user_car_info_change".equals(action)) {
						// 刷新我的车辆信息列表
						httpRequestGetMyCarsTask(false);
					}
				}
			};
		}
		IntentFilter intentFilter = new IntentFilter("user_car_info_change");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMyCarInfoChangedReceiver, intentFilter);
	}

	/**
	 * 解除注册我的车辆信息发生变化的广播
	 */
	private void unRregistMyCarInfoChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "unRregistMyCarInfoChangedBroadcastReceiver");
		if (mMyCarInfoChangedReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMyCarInfoChangedReceiver);
		}
	}
}

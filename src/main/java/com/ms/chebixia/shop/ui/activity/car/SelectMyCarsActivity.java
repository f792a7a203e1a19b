/*
 * Fetches the user's cars when the screen is created and shows them in a list, then hands the
 * tapped car back to the caller as the activity result. The car goes back only if its status is 3;
 * any other status leaves the screen open and shows a notice. The callbacks of GetMyCarsTask
 * switch the loading view between its loading, success and failure states and fill the adapter.
 * The fetched result is also stored on the application singleton. A caller starts this screen for
 * a result and reads the chosen CarInfo under EXTRA_CAR_INFO.
 */
package com.ms.chebixia.shop.ui.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.ms.chebixia.shop.view.adapter.SelectMyCarListAdaprer;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

/** 
 * 选择我的车辆Activity
 */
public class SelectMyCarsActivity extends UserLogOutFinishActivity {
	
	/**
	 * Key for the chosen CarInfo in the result intent; the caller must read it back with this same
	 * key.
	 */
	public static final String EXTRA_CAR_INFO = "car_info";
	
	private DataLoadingView mDataLoadingView;
	private ListView mListView;

	private SelectMyCarListAdaprer mSelectMyCarListAdaprer;
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_my_cars);
		initActionBar();
		initViews();
		// The request runs last because its callbacks use mDataLoadingView and the adapter, which
		// initViews creates.
		httpRequestGetMyCarsTask();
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
		
		mListView = (ListView) findViewById(R.id.lv_my_cars);
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_car, getString(R.string.txt_my_cars_list_empty));
		// ListView shows this empty view on its own whenever the adapter reports zero items.
		mListView.setEmptyView(xListEmptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the adapter returning CarInfo objects from getItem.
				CarInfo carInfo = (CarInfo) parent.getAdapter().getItem(position);
				// 状态3：审核通过
				if (carInfo.getStatus() == 3) {
					Intent intent = new Intent();
					// putExtra accepts the CarInfo, so it must be Serializable or Parcelable.
					intent.putExtra(EXTRA_CAR_INFO, carInfo);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					showNoticeMsg("只能选择通过审核的车辆");
				}
			}
		});
		
		mSelectMyCarListAdaprer = new SelectMyCarListAdaprer(mContext);
		mListView.setAdapter(mSelectMyCarListAdaprer);
	}
	
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		ActivityUtil.finish(this);
	}
	
	private void httpRequestGetMyCarsTask() {
		LoggerUtil.d(TAG, "httpRequestMyCarData");
		GetMyCarsTask getMyCarsTask = new GetMyCarsTask();
		getMyCarsTask.setBeanClass(MyCarsInfo.class);
		getMyCarsTask.setCallBack(new IHttpResponseHandler<MyCarsInfo>() {

			@Override
			public void onSuccess(int statusCode, MyCarsInfo myCarsInfo) {
				LoggerUtil.d(TAG, "httpRequestMyCarData onSuccess statusCode = " 
						+ statusCode + " myCarsInfo = " + myCarsInfo);
				mDataLoadingView.showDataLoadSuccess();
				// The cached value is replaced on every success, even with null.
				TApplication.getInstance().setMyCarsInfo(myCarsInfo);
				if (myCarsInfo != null) {
					mSelectMyCarListAdaprer.setList(myCarsInfo.getUserVehicle());
				} else {
					// A null response body still passes null to the adapter, so the earlier list
					// contents are not kept.
					mSelectMyCarListAdaprer.setList(null);
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onStart");
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpRequestMyCarData onError statusCode = " 
						+ statusCode + " error = " + error);
				// On failure the adapter is left untouched and the loading view shows the error
				// text.
				mDataLoadingView.showDataLoadFailed(error);
			}
		});
		getMyCarsTask.doGet(mContext);
	}
	
}

/*
 * Shows the models for one brand and type, read from the launching intent, and returns the tapped
 * model to the caller. onCreate reads the extras first, because httpRequestGetCarBrandInfoTask
 * passes them to GetCarBrandInfoTask. The loaded list is kept so that a click can look up its
 * model by position. The EXTRA_ constants are the keys shared with SelectCarBrandActivity, which
 * sends the first two and reads the third.
 */
package com.ms.chebixia.shop.ui.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.BrandInfo;
import com.ms.chebixia.shop.http.task.car.GetCarBrandInfoTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.CarBrandAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 选择汽车品牌車型
 */
public class SelectCarModelActivity extends UserLogOutFinishActivity {

	public static final String EXTRA_BRAND_NAME = "brand_name";
	public static final String EXTRA_TYPE_NAME = "type_name";
	/**
	 * Key under which the selected BrandInfo is returned; the brand screen forwards the whole
	 * result intent, so its caller reads this same key.
	 */
	public static final String EXTRA_RETURN_BRAND = "car_brand";

	private ListView mListView;
	private DataLoadingView mDataLoadingView;
	private List<BrandInfo> mBrandInfoList;
	private String mBrandName;
	private String mCarType;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_select_car_model);

		getExtras();
		initActionBar();
		initViews();
		httpRequestGetCarBrandInfoTask(mBrandName, mCarType);
	}

	private void getExtras() {
		LoggerUtil.d(TAG, "getExtras");
		mBrandName = getIntent().getStringExtra(EXTRA_BRAND_NAME);
		// Either extra is null when the launching intent lacks it; both values go to the task as
		// they are.
		mCarType = getIntent().getStringExtra(EXTRA_TYPE_NAME);

	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(getString(R.string.txt_title_choose_car_model));
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mDataLoadingView = (DataLoadingView) findViewById(R.id.layout_loading);
		mListView = (ListView) findViewById(R.id.list_view);
		
		// 车型选择
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mBrandInfoList is set only in onSuccess, and the list has no adapter before
				// then, so a tap can only arrive after the load.
				BrandInfo brandInfo = mBrandInfoList.get(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RETURN_BRAND, brandInfo);
                // RESULT_OK is the only result code SelectCarBrandActivity's onActivityResult acts
                // on, so it can forward this intent and finish in turn.
                setResult(RESULT_OK, intent);
                finish();
			}

		});
	}


	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}

	private void httpRequestGetCarBrandInfoTask(String brandName, String carType) {
		LoggerUtil.d(TAG, "httpRequestGetCarBrandInfoTask");
		GetCarBrandInfoTask getCarBrandInfoTask = new GetCarBrandInfoTask(brandName, carType);
		getCarBrandInfoTask.setBeanClass(BrandInfo.class, BaseHttpTask.TYPE_ARRAY);
		getCarBrandInfoTask.setCallBack(new IHttpResponseHandler<List<BrandInfo>>() {

			@Override
			public void onSuccess(int statusCode, List<BrandInfo> brandInfoList) {
				mDataLoadingView.showDataLoadSuccess();
				mBrandInfoList = brandInfoList;
				// Same adapter class as the brand screen, in Model mode; this screen does not use
				// its letter index.
				CarBrandAdapter carBrandAdapter = new CarBrandAdapter(mContext, brandInfoList, CarBrandAdapter.CarAdapterType.Model);
				mListView.setAdapter(carBrandAdapter);
			}

			@Override
			public void onStart() {
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				// On failure the list keeps no adapter, so no model can be picked; nothing in this
				// activity retries the request.
				mDataLoadingView.showDataLoadFailed(error);
			}
		});
		getCarBrandInfoTask.doGet(mContext);

	}

}

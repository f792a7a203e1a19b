/*
 * Shows one car's brand, plate number and driving licence photo, and lets the user pick and upload
 * a driving licence photo and an identity card photo before going on to InsuranceChoiceActivity.
 * Each photo is picked through SelectPhotoActivity, started for a result with its own request
 * code. onActivityResult passes the returned local path to an upload task. A successful upload
 * stores the returned URL in mDriveLicenceUrl or mIdentityCardUrl and shows the local file in the
 * matching bar. Save goes on only when both URLs are non-null. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, closes the screen when either insurance
 * action arrives.
 */
package com.ms.chebixia.shop.ui.activity.car;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.task.other.UploadImageTask;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.insurance.InsuranceChoiceActivity;
import com.ms.chebixia.shop.view.component.CarDriveLicenceBar;
import com.ms.chebixia.shop.view.component.PeopleIdentityCardBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** 
 * 上传行驶证及身份证照片Activity
 */
public class UploadCarPhotoActivity extends UserLogOutFinishActivity {
	
	/**
	 * Read in initExtras, and put back into the bundle that btnSaveOnClick sends on.
	 */
	public static final String EXTRA_CAR_INFO = "car_info";
	/**
	 * Missing from the intent means a driver id of 0, which is forwarded unchanged.
	 */
	public static final String EXTRA_DRIVER_ID = "driver_id";
	
	/**
	 * These codes tell onActivityResult which of the two photos the picker returned.
	 */
	private final static int REQUEST_CODE_SELECT_DRIVE_PHOTO = 101;
	private final static int REQUEST_CODE_SELECT_PEOPLE_IDENTITY_CARD = 102;
	
	private ImageView mIvCarLogo;
	private TextView mTvCarBrand;
	private TextView mTvCarNumber;
	
	private CarDriveLicenceBar mCarDriveLicenceBar;
	private PeopleIdentityCardBar mPeopleIdentityCardBar;
	
	private Button mBtnSave;

	private CommonActionBar mCommonActionBar;

	private CarInfo mCarInfo;
	private BroadcastReceiver mMyCarInfoChangedReceiver;
	
	private long mDriverId;
	/**
	 * The URL fields start from intent extras. btnSaveOnClick treats null as "not uploaded yet"
	 * and tests only for null.
	 */
	private String mDriveLicenceUrl;
	private String mIdentityCardUrl;
	/**
	 * This URL is only read from the intent and forwarded on save; no upload in this class sets
	 * it.
	 */
	private String mJiashizhiCardUrl;
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		// initExtras must run before freshViews, which reads mCarInfo and the URLs. initViews,
		// which calls setContentView, must also come before it, because freshViews fills the views
		// that initViews finds.
		initExtras();
		initActionBar();
		initViews();
		freshViews();
		registMyCarInfoChangedBroadcastReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.d(TAG, "onCreate");
		unRregistMyCarInfoChangedBroadcastReceiver();
	}
	
	private void initExtras() {
		LoggerUtil.d(TAG, "initExtras");
		mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
		mDriverId = getIntent().getLongExtra(EXTRA_DRIVER_ID, 0);
		
		mDriveLicenceUrl = getIntent().getStringExtra("driver_url");
		mIdentityCardUrl = getIntent().getStringExtra("identity_url");
		mJiashizhiCardUrl = getIntent().getStringExtra("jiashizheng_url");
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		mCommonActionBar = new CommonActionBar(mContext);
		mCommonActionBar.setActionBarTitle("认证车辆");
		mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}
	
	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		
		// The layout is set here and not in onCreate, so no view lookup may happen before
		// initViews runs.
		setContentView(R.layout.activity_upload_car_photo);
		
		mIvCarLogo = (ImageView) findViewById(R.id.iv_car_logo);
		mTvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
		mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
		mCarDriveLicenceBar = (CarDriveLicenceBar) findViewById(R.id.car_drive_licence_bar);
		mCarDriveLicenceBar.setPhotoOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnDrivePhotoOnClick();
			}
		});
		mPeopleIdentityCardBar = (PeopleIdentityCardBar) findViewById(R.id.people_identity_card_bar);
		mPeopleIdentityCardBar.setPhotoOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnPeopleIdentityCardOnClick();
			}
		});
		
		mBtnSave = (Button) findViewById(R.id.btn_save);
		mBtnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnSaveOnClick();
			}
		});
	}
	
	protected void btnDrivePhotoOnClick() {
		LoggerUtil.d(TAG, "btnDrivePhotoOnClick");
		Bundle bundle = new Bundle();
		bundle.putString("dialog_title", getString(R.string.txt_btn_upload_driving_license));
		// 480 by 320 matches the 3:2 aspect: 480 / 3 = 160 = 320 / 2.
		bundle.putInt("photo_crop_width", 480);
		bundle.putInt("photo_crop_height", 320);
		bundle.putInt("photo_aspect_x", 3);
		bundle.putInt("photo_aspect_y", 2);
		ActivityUtil.next(this, SelectPhotoActivity.class, bundle, false, REQUEST_CODE_SELECT_DRIVE_PHOTO);	
	}
	
	protected void btnPeopleIdentityCardOnClick() {
		LoggerUtil.d(TAG, "btnPeopleIdentityCardOnClick");
		Bundle bundle = new Bundle();
		// Uses the same 480 by 320, 3:2 crop settings as the driving licence picker.
		bundle.putString("dialog_title", "上传身份证");
		bundle.putInt("photo_crop_width", 480);
		bundle.putInt("photo_crop_height", 320);
		bundle.putInt("photo_aspect_x", 3);
		bundle.putInt("photo_aspect_y", 2);
		ActivityUtil.next(this, SelectPhotoActivity.class, bundle, false, REQUEST_CODE_SELECT_PEOPLE_IDENTITY_CARD);	
	}
	
	private void freshViews() {
		LoggerUtil.d(TAG, "mCarInfo = " + mCarInfo);
		if (mCarInfo != null) {
			ImageLoader.getInstance().
				displayImage(mCarInfo.getBrandIcon(), 
						mIvCarLogo, 
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));
			mTvCarBrand.setText(mCarInfo.getName() + " " + mCarInfo.getCarType());
			mTvCarNumber.setText(mCarInfo.getCarNo());
			// A non-empty driver_url extra overrides this below. For example, if the car has a
			// stored URL and the intent also carries driver_url, the intent's URL is what the bar
			// ends up showing.
			mCarDriveLicenceBar.setPhotoUrl(mCarInfo.getDirverUrl());
			
			// 已经上传过的照片里审核通过了的，照片不可点击，且隐藏保存按钮
			if (3 == mCarInfo.getStatus()){
				mCarDriveLicenceBar.setPhotoClickEnable(false);
				mBtnSave.setVisibility(View.GONE);
			}
		}
		// 显示传入的已上传图片
		if (!TextUtils.isEmpty(mDriveLicenceUrl)) {
			mCarDriveLicenceBar.setPhotoUrl(mDriveLicenceUrl);
		}
		if (!TextUtils.isEmpty(mIdentityCardUrl)) {
			mPeopleIdentityCardBar.setPhotoUrl(mIdentityCardUrl);
		}
	}

	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}
	
	private void btnSaveOnClick() {
		LoggerUtil.d(TAG, "btnSaveOnClick");
		// The licence is checked first, so when both URLs are missing only the licence notice is
		// shown.
		if (mDriveLicenceUrl == null) {
			showNoticeMsg("请上传行驶证");
		} else if(mIdentityCardUrl == null) {
			showNoticeMsg("请上传身份证");
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable(EXTRA_CAR_INFO, mCarInfo);
			// Reading the car number and id requires that the caller passed a non-null CarInfo.
			bundle.putString("car_num", mCarInfo.getCarNo());
			bundle.putLong("garage_Id", mCarInfo.getId());
			bundle.putLong(EXTRA_DRIVER_ID, mDriverId);
			bundle.putString("driver_url", mDriveLicenceUrl);
			bundle.putString("identity_url", mIdentityCardUrl);
			bundle.putString("jiashizheng_url", mJiashizhiCardUrl);
			ActivityUtil.next(this, InsuranceChoiceActivity.class, bundle);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick changes nothing. On OK, data is read
		// without a null check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SELECT_DRIVE_PHOTO:
				String driveLicence = data.getStringExtra("flag_image_path");
				httpRequestUploadImageTask(driveLicence, UploadType.DRIVE_LICENCE);
				break;
			case REQUEST_CODE_SELECT_PEOPLE_IDENTITY_CARD:
				String identityCard = data.getStringExtra("flag_image_path");
				httpRequestUploadImageTask(identityCard, UploadType.IDENTITY_CARD);
				break;
			default:
				break;
			}
		}
	}
	
	private void httpRequestUploadImageTask(final String path, final UploadType uploadType) {
		LoggerUtil.d(TAG, "httpRequestUploadImageTask path = " + path);
		UploadImageTask uploadImageTask = new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
	
			@Override
			public void onSuccess(String url) {
				LoggerUtil.d(TAG, "httpRequestUploadImageTask onSuccess url = " + url);
				dismissProgressDialog();
				// Any upload type other than DRIVE_LICENCE updates the identity card field and
				// bar.
				if (UploadType.DRIVE_LICENCE == uploadType) {
					mDriveLicenceUrl = url;
					// The bar shows the local file through its URI, while the remote URL is what
					// gets saved and forwarded.
					mCarDriveLicenceBar.setPhotoUrl(ImageLoaderUtil.getUriFromLocalFile(new File(path)));
				} else {
					mIdentityCardUrl = url;
					mPeopleIdentityCardBar.setPhotoUrl(ImageLoaderUtil.getUriFromLocalFile(new File(path)));
				}
			}
			
			@Override
			public void onError(String error) {
				LoggerUtil.d(TAG, "httpRequestUploadImageTask onError error = " + error);
				// On failure the URL field keeps any earlier successful upload, so saving still
				// uses that earlier URL.
				dismissProgressDialog();
				showToastMsg(error);
			}
			
			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestUploadImageTask onStart");
				// The progress dialog opened here is dismissed in both onSuccess and onError.
				showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
			}
		});
		uploadImageTask.httpRequestQiNiuUploadImageTask(path, mContext, false);
	}
	
	/**
	 * 注册广播，收到保险等待报价或购买成功时关闭页面
	 */
	private void registMyCarInfoChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "registMyCarInfoChangedBroadcastReceiver");
		// The receiver is created once and reused if this method runs again.
		if(mMyCarInfoChangedReceiver == null) {
			mMyCarInfoChangedReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver never looks at the intent, so either action closes the screen.
					finish();
				}
			};
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("insurance_waitting_offer");
		intentFilter.addAction("insurance_buy_success");
		// Registered with LocalBroadcastManager, so only broadcasts sent through that same
		// in-process manager reach it.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMyCarInfoChangedReceiver, intentFilter);
	}
	
	/**
	 * 注销广播
	 */
	private void unRregistMyCarInfoChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "unRregistMyCarInfoChangedBroadcastReceiver");
		if (mMyCarInfoChangedReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMyCarInfoChangedReceiver);
		}
	}
	
	/**
	 * Tells the shared upload callback which URL field and which bar to update.
	 */
	enum UploadType {
		DRIVE_LICENCE,
		IDENTITY_CARD
	}
}

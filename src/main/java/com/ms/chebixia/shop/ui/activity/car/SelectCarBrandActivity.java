/*
 * Lets the user pick a car brand from a server list, then a type in a dialog, then a model in
 * SelectCarModelActivity, and hands the model screen's result back to its own caller. onCreate
 * wires the list and a floating letter overlay that is added straight to the WindowManager, then
 * fetches brands with GetCarBrandInfoTask. On success the adapter supplies the letter-to-position
 * map and section labels, which the side letter bar uses to jump the list and show the overlay; a
 * Handler hides the overlay after 1.5 s. A tapped brand is kept in mCarBrandName until the type
 * dialog launches the model screen with CODE_GET_MODEL, and onActivityResult forwards that result
 * and finishes.
 */
package com.ms.chebixia.shop.ui.activity.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ms.chebixia.shop.view.component.SelectCarTypeView;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.MyLetterListView;

import java.util.HashMap;
import java.util.List;

/**
 * 选择汽车品牌
 */
public class SelectCarBrandActivity extends UserLogOutFinishActivity {

	private ListView mListView;
	private MyLetterListView mLetterListView;
	private DataLoadingView mDataLoadingView;
	private String[] mSections;
	private TextView mOverlay;
	/**
	 * One shared Runnable instance, so removeCallbacks can cancel a pending hide before a new one
	 * is posted.
	 */
	private OverlayThread mOverlayThread; // 隐藏首字母浮层
	private Handler mHandler;
	/**
	 * Maps a letter to a list position; filled from the adapter only after the brand list loads.
	 */
	private HashMap<String, Integer> mAlphaIndexerMap;
	private List<BrandInfo> mBrandInfoList;
	/**
	 * Brand tapped most recently; read later by the type dialog's callback when it builds the
	 * model intent.
	 */
	private String mCarBrandName;

	// 选择车型的请求码
	public static final int CODE_GET_MODEL = 100;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_select_car_brand);

		initActionBar();
		initViews();
		initOverlay();
		httpRequestGetCarBrandInfoTask();
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(getString(R.string.txt_title_choose_car_brand));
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
		// Created on the UI thread during onCreate, so the delayed hide runs on the thread that
		// may change the overlay view.
		mHandler = new Handler();
		mOverlayThread = new OverlayThread();

		mDataLoadingView = (DataLoadingView) findViewById(R.id.layout_loading);
		mLetterListView = (MyLetterListView) findViewById(R.id.lv_select_brand);
		mListView = (ListView) findViewById(R.id.list_view);

		// 点击品牌后弹出车型类别选择
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Reassigned on each tap; both callbacks dismiss whichever dialog was created last.
			private Dialog mShowCategoryDailog;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCategoryDoalog(position);
			}

			private void showCategoryDoalog(int position) {
				mShowCategoryDailog = new Dialog(SelectCarBrandActivity.this, R.style.MyDialogStyleTop);

				SelectCarTypeView selectCategoryView = new SelectCarTypeView(SelectCarBrandActivity.this);
				selectCategoryView.setOnItemViewClickListener(new SelectCarTypeView.OnItemViewClickListener() {
					@Override
					public void onTransViewClick() {
						mShowCategoryDailog.dismiss();
					}

					@Override
					public void OnItemClick(String typeName) {
						Intent intent = new Intent();
						intent.setClass(SelectCarBrandActivity.this, SelectCarModelActivity.class);
						intent.putExtra(SelectCarModelActivity.EXTRA_BRAND_NAME, mCarBrandName);
						intent.putExtra(SelectCarModelActivity.EXTRA_TYPE_NAME, typeName);
						startActivityForResult(intent, CODE_GET_MODEL);
						mShowCategoryDailog.dismiss();
					}
				});

				// Stored before the dialog shows, because OnItemClick runs later and sends this
				// brand together with the chosen type.
				mCarBrandName = mBrandInfoList.get(position).getName();
				selectCategoryView.setCarBrandName(mCarBrandName);
				// Must come before setContentView; Android rejects window features requested after
				// content is set.
				mShowCategoryDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mShowCategoryDailog.setContentView(selectCategoryView);
				mShowCategoryDailog.show();
			}

		});
	}

	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out of the model list, leaves this
		// screen open so another brand can be chosen.
		if (resultCode == Activity.RESULT_OK) {
			BrandInfo selectedBrand = null;
			switch (requestCode) {
			case CODE_GET_MODEL:
				selectedBrand = (BrandInfo) data.getSerializableExtra(SelectCarModelActivity.EXTRA_RETURN_BRAND);
				LoggerUtil.i(TAG, "selectedBrand :" + selectedBrand);
				// The model screen's intent is forwarded unchanged, so this activity's caller
				// reads the chosen BrandInfo under SelectCarModelActivity.EXTRA_RETURN_BRAND; the
				// local copy is only logged.
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			}
		}
	}

	private void initOverlay() {
		// Inflated with no parent because it is attached to the window manager as its own window,
		// not to this layout.
		mOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_myletter_list_overlay, null);
		mOverlay.setVisibility(View.INVISIBLE);

		// A wrap-content window flagged not touchable and not focusable, so the overlay floats
		// above the list without taking touches or key input; the translucent format lets its
		// background blend.
		WindowManager.LayoutParams lp =
				new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(mOverlay, lp);
	}

	@Override
	protected void onDestroy() {
		// The overlay window must be removed before the activity goes away, or the window manager
		// reports a leaked window; nulling the field keeps this from running twice.
		if (mOverlay != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(mOverlay);
			mOverlay = null;
		}
		super.onDestroy();
	}

	private void httpRequestGetCarBrandInfoTask() {
		LoggerUtil.d(TAG, "httpRequestGetCarBrandInfoTask");
		GetCarBrandInfoTask getCarBrandInfoTask = new GetCarBrandInfoTask();
		getCarBrandInfoTask.setBeanClass(BrandInfo.class, BaseHttpTask.TYPE_ARRAY);
		getCarBrandInfoTask.setCallBack(new IHttpResponseHandler<List<BrandInfo>>() {

			@Override
			public void onSuccess(int statusCode, List<BrandInfo> brandInfoList) {
				// The list is kept for click handling, and the letter listener is attached only
				// here, after the map and sections it reads exist.
				mBrandInfoList = brandInfoList;
				mDataLoadingView.showDataLoadSuccess();
				CarBrandAdapter carBrandAdapter = new CarBrandAdapter(mContext, brandInfoList, CarBrandAdapter.CarAdapterType.Brand);
				mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

				mAlphaIndexerMap = carBrandAdapter.getAlphaIndexerMap();
				mSections = carBrandAdapter.getAlphaSections();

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
				mDataLoadingView.showDataLoadFailed(error);
			}
		});
		getCarBrandInfoTask.doGet(SelectCarBrandActivity.this);

	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String letter) {

			// "#" jumps to the top; the lookup below still runs and can move the list again if the
			// map holds "#".
			if ("#".equals(letter)) {
				mListView.setSelection(0);
			}

			if (mAlphaIndexerMap.get(letter) != null) {
				int position = mAlphaIndexerMap.get(letter);
				mListView.setSelection(position);
				mOverlay.setText(mSections[position]);
				mOverlay.setVisibility(View.VISIBLE);
				mHandler.removeCallbacks(mOverlayThread);
				// Any pending hide is cancelled first, so the overlay disappears 1.5 s after the
				// last letter change rather than the first.
				mHandler.postDelayed(mOverlayThread, 1500);
			}
		}
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// The overlay starts INVISIBLE but is hidden here with GONE; either keeps it from
			// showing.
			mOverlay.setVisibility(View.GONE);

		}
	}

}

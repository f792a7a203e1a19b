/*
 * Loads the second-hand car brand list and lets the user pick a brand, then a series, and returns
 * that choice to the caller. A brand tap starts SelectSecondCarSeriesActivity for a result and
 * passes the tapped brand. The series it returns gets the brand id and name copied onto it and is
 * sent back under EXTRA_RETURN_BRAND before this screen finishes. A side letter index jumps the
 * list to a letter's position using the map and sections that the adapter builds once the list
 * arrives. While the index is touched, a floating TextView shows the current section and hides 1.5
 * s after the last change; this view is added to the window in onCreate and removed in onDestroy.
 */
package com.ms.chebixia.shop.ui.activity.secondhandcar;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;
import com.ms.chebixia.shop.http.task.assessment.AssessmentBrandListTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.SecondHandCarBrandAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.MyLetterListView;

import java.util.HashMap;
import java.util.List;

/**
 * 二手车-选择品牌
 */
public class SelectSecondCarBrandActivity extends UserLogOutFinishActivity {

	/**
	 * Request code for the series screen, matched in onActivityResult.
	 */
	private static final int CODE_GET_SERIES = 100;
	
	/**
	 * Result key that QuerySecondHandCarActivity reads the chosen series from.
	 */
	public static final String EXTRA_RETURN_BRAND = "extra_return_brand";

	// view
	private DataLoadingView mDataLoadingView;
	/**
	 * Not part of the content layout; it is added straight to the window manager so it floats over
	 * the list.
	 */
	private TextView mOverlay;
	 private ListView mListView;
	private MyLetterListView mLetterListView;
	/**
	 * A single runnable instance, so a pending hide can be cancelled with removeCallbacks before a
	 * new one is posted.
	 */
	private Handler mHandler;
	private OverlayThread mOverlayThread;

	// data
	private HashMap<String, Integer> mAlphaIndexerMap;
	/**
	 * Section label for each list position, indexed by the same position as the list.
	 */
	private String mSections[];
	
	/**
	 * The brand tapped last, kept so its id and name can be copied onto the returned series.
	 */
	private SecondHandCarInfo mSecondHandCarInfo;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_select_second_car_brand);
		initActionBar();
		initViews();
		initOverlay();
		httpRequestAssessmentBrandListTask();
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
		mHandler = new Handler();
        mOverlayThread = new OverlayThread();

		mDataLoadingView = (DataLoadingView) findViewById(R.id.layout_loading);
		mLetterListView = (MyLetterListView) findViewById(R.id.lv_select_brand);
		mListView = (ListView) findViewById(R.id.list_view);
		
		// 列表点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped brand is passed to the series screen under "second_hand_car_info".
				mSecondHandCarInfo = (SecondHandCarInfo) parent.getAdapter().getItem(position);
				// 进入二手车型选择
				Bundle bundle = new Bundle();
				bundle.putSerializable("second_hand_car_info", mSecondHandCarInfo);
				ActivityUtil.next(SelectSecondCarBrandActivity.this, SelectSecondCarSeriesActivity.class, bundle, false,
						CODE_GET_SERIES);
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
		// Only a successful series choice ends this screen; backing out of the series screen
		// leaves the brand list open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_GET_SERIES: {
				SecondHandCarInfo seriesBean = (SecondHandCarInfo) data
						.getSerializableExtra("extra_return_series");
				// The series object's brand fields are overwritten with those of the tapped brand.
				if(mSecondHandCarInfo != null) {
					seriesBean.setBrand_id(mSecondHandCarInfo.getBrand_id());
					seriesBean.setBrand_name(mSecondHandCarInfo.getBrand_name());
				}
				Intent intent = new Intent();
				intent.putExtra(EXTRA_RETURN_BRAND, seriesBean);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			}
		}
	}

    private void initOverlay() {
        mOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_myletter_list_overlay, null);
        mOverlay.setVisibility(View.INVISIBLE);
        // Not touchable and not focusable, so touches pass through the overlay to the list and
        // index underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(mOverlay, lp);
    }

    @Override
    protected void onDestroy() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Pairs with addView in initOverlay, so the overlay does not outlive the activity's
        // window.
        windowManager.removeView(mOverlay);
        super.onDestroy();
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // "#" jumps to the top; if the map also holds "#", the block below then runs for it as
            // well.
            if ("#".equals(s)) {
                mListView.setSelection(0);
            }
            
            // Letters with no entry in the map are ignored; for those that have one, the position
            // selects both the list row and the overlay text from mSections.
            if (mAlphaIndexerMap.get(s) != null) {
                int position = mAlphaIndexerMap.get(s);

                mListView.setSelection(position);
                mOverlay.setText(mSections[position]);
                mOverlay.setVisibility(View.VISIBLE);
                // Cancels any pending hide so the overlay stays visible until 1.5 s after the last
                // letter change.
                mHandler.removeCallbacks(mOverlayThread);
                mHandler.postDelayed(mOverlayThread, 1500);
            }
        }
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            mOverlay.setVisibility(View.GONE);
        }
    }
    
    /**
     * 请求品牌列表
     */
	private void httpRequestAssessmentBrandListTask() {
		LoggerUtil.d(TAG, "httpRequestAssessmentBrandListTask");
		AssessmentBrandListTask task = new AssessmentBrandListTask();
		task.setBeanClass(SecondHandCarInfo.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<SecondHandCarInfo>>() {

			@Override
			public void onSuccess(int statusCode, List<SecondHandCarInfo> result) {
				mDataLoadingView.showDataLoadSuccess();
				SecondHandCarBrandAdapter adapter = new SecondHandCarBrandAdapter(mContext, result,
						SecondHandCarBrandAdapter.SecondHandCarAdapterType.Brand);
				// The letter listener is attached only here, because it reads the map and sections
				// that the adapter supplies; before the list loads, touching the index does
				// nothing.
				mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
				mAlphaIndexerMap = adapter.getAlphaIndexerMap();
				mSections = adapter.getAlphaSections();
				mListView.setAdapter(adapter);
			}

			@Override
			public void onStart() {
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onError(int statusCode, String strErrorMessage) {
				// A failure is shown in the loading view, and the list stays empty.
				mDataLoadingView.showDataLoadFailed(strErrorMessage);
			}
		});
		task.doGet(this);
	}
}

package com.framework.app.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * A full-screen overlay over a screen's content: a wheel while data loads, a message when the load
 * failed, and nothing once it succeeded. While shown it takes the touches meant for what is under it.
 */
public class DataLoadingView extends FrameLayout {

	private View mLoadingZone;
	private TextView mTvFailed;

	public DataLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.fw_view_data_loading, this);
		setBackgroundResource(R.color.fw_bg_light);
		mLoadingZone = findViewById(R.id.fw_ll_data_loading);
		mTvFailed = (TextView) findViewById(R.id.fw_tv_data_load_failed);
		mTvFailed.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void showDataLoading() {
		setVisibility(VISIBLE);
		mLoadingZone.setVisibility(VISIBLE);
		mTvFailed.setVisibility(GONE);
	}

	public void showDataLoadSuccess() {
		setVisibility(GONE);
	}

	public void showDataLoadFailed(String msg) {
		setVisibility(VISIBLE);
		mLoadingZone.setVisibility(GONE);
		mTvFailed.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.fw_txt_data_load_failed) : msg);
		mTvFailed.setVisibility(VISIBLE);
	}
}

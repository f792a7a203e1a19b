/*
 * Inflates adapter_view_class_name into a RelativeLayout from any of its three constructors and
 * exposes a refreshView that takes a string.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;

public class WashCarAdapterView extends RelativeLayout {

	private static final String TAG = WashCarAdapterView.class.getSimpleName();
	
	public WashCarAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public WashCarAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public WashCarAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.adapter_view_class_name, this);
	}
	
	/**
	 * Only logs the string at debug level under this class's tag; no child view is read or
	 * changed.
	 */
	public void refreshView(String string) {
		LoggerUtil.d(TAG, "refreshView string = " + string);
	}

}

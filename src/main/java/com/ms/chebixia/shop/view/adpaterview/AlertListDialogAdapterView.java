/*
 * Inflates a one-row layout into this RelativeLayout and shows one string for each row of a list
 * dialog. Every constructor inflates the layout and caches the name TextView, so refreshView can
 * be called again on a recycled row, and each call replaces the earlier text.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;

/**
 * @Description: AlertListDialog 弹框列表 Adapter
 * 
 */
public class AlertListDialogAdapterView extends RelativeLayout {
	private static final String TAG = AlertListDialogAdapterView.class.getSimpleName();
	private TextView mTvName;

	public AlertListDialogAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public AlertListDialogAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AlertListDialogAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.adapter_view_alert_list_dialog, this);
		mTvName = (TextView) findViewById(R.id.tv_name);
	}

	/**
	 * Logs the value, then sets it unchanged. A null string leaves the row showing empty text.
	 */
	public void refreshView(String data) {
		LoggerUtil.d(TAG, "refreshView data = " + data);
		mTvName.setText(data);
	}

}

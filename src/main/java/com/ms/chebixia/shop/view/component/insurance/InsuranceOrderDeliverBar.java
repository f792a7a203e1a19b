/*
 * Relative layout that shows the policy delivery layout, which every constructor inflates once. It
 * keeps no references to child views. refreshViews only writes the given service data to the debug
 * log, so the displayed content stays the same whatever data is passed.
 */
package com.ms.chebixia.shop.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

/**
 * Description: // 车险保单配送方式选择
 */
public class InsuranceOrderDeliverBar extends RelativeLayout {

	private static final String TAG = InsuranceOrderDeliverBar.class.getSimpleName();
	

	public InsuranceOrderDeliverBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceOrderDeliverBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceOrderDeliverBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_insurance_order_deliver_bar, this);
	}
	
	public void refreshViews(ServiceData serviceData) {
		LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
	}
	
}

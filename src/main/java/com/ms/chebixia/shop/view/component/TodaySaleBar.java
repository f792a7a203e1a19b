/*
 * Inflates component_today_sale_bar into itself as its only content.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;

/**
 * The "今日特价" title bar above the home list.
 */
public class TodaySaleBar extends RelativeLayout {

	public TodaySaleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.component_today_sale_bar, this);
	}

	public TodaySaleBar(Context context) {
		// Delegates with null attrs, so views built in code and views built from XML go through
		// the same inflation.
		this(context, null);
	}
}

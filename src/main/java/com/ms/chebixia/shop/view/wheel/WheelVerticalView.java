/*
 * Sets AbstractWheel's layout orientation to vertical in both constructors, so its item views
 * stack top to bottom.
 */
package com.ms.chebixia.shop.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel laid out top to bottom.
 */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public WheelVerticalView(Context context) {
		this(context, null);
	}
}

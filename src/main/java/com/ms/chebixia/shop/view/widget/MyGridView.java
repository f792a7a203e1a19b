package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.framework.app.component.optimize.GridViewForScrollView;

/**
 * A grid that shows all its cells at full height, for use inside a scrolling list.
 */
public class MyGridView extends GridViewForScrollView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}
}

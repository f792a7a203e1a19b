/*
 * Inflates component_off_price_bar into itself, whether built in code or from XML.
 */
package com.ms.chebixia.shop.view.component.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ms.chebixia.shop.R;

/**
 * 首页特价列表标题: the header over the special-offer list.
 */
public class OffPriceBar extends LinearLayout {

    public OffPriceBar(Context context) {
        super(context);
        initViews(context);
    }

    public OffPriceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors end here, so the layout is added exactly once per instance.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_off_price_bar, this);
    }
}

/*
 * Inflates a fixed top-bar layout into itself from each constructor; refreshViews accepts shop
 * data but changes nothing, so the bar shows only what the layout defines.
 */
package com.ms.chebixia.shop.view.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;

public class ShopDetailTopBar extends RelativeLayout {
    private static final String TAG = ShopDetailTopBar.class.getSimpleName();

    public ShopDetailTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ShopDetailTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopDetailTopBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The layout is attached directly to this view, and no child references are kept.
     */
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.component_shop_detail_top_bar, this);
    }

    public void refreshViews(EnterpriseData enterpriseDetail){

    }
}

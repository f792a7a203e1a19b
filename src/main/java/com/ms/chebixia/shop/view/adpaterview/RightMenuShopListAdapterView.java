/*
 * Displays one store's name and address. Every constructor calls initViews, which inflates the row
 * layout into this view and caches the two text views. refreshView then copies the name and
 * address from an EnterpriseData into them.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;

/**
 * 右滑门店列表项
 * 
 */
public class RightMenuShopListAdapterView extends RelativeLayout {
    /** 日志 TAG */
    private static final String TAG = RightMenuShopListAdapterView.class.getSimpleName();

    /** 门店名称 */
    private TextView mTvShopName;

    /** 门店地址 */
    private TextView mTvShopAddress;

    public RightMenuShopListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public RightMenuShopListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RightMenuShopListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflation with this as root attaches the layout's children to this view, so the findViewById
     * calls below search them.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.adapter_view_right_menu_shop_list, this);
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
    }

    /**
     * enterpriseData must not be null. Both texts are overwritten on each call, so the same
     * instance can show another store without leftovers.
     */
    public void refreshView(EnterpriseData enterpriseData) {
        LoggerUtil.d(TAG, "refreshView enterpriseData = " + enterpriseData);
        mTvShopName.setText(enterpriseData.getName());
        mTvShopAddress.setText(enterpriseData.getAddress());
    }
}

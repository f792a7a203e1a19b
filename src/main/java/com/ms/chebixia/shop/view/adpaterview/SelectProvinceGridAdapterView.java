/*
 * Shows one province or region label in a grid cell. Every constructor inflates the cell layout
 * into this view and caches its single text view, and refreshView writes the given string into
 * that view unchanged.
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
 * 选择车牌区域GridView列表项
 * 
 */
public class SelectProvinceGridAdapterView extends RelativeLayout {
    /** 日志 TAG */
    private static final String TAG = SelectProvinceGridAdapterView.class.getSimpleName();

    private TextView mTvProvince;

    public SelectProvinceGridAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SelectProvinceGridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SelectProvinceGridAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Runs once per instance from each constructor; inflation attaches the children to this view
     * before the text view is looked up.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.adapter_view_select_province_grid, this);
        mTvProvince = (TextView) findViewById(R.id.tv_province);
    }

    /**
     * The string is logged and then shown exactly as given, with no trimming or formatting.
     */
    public void refreshView(String strProvince) {
        LoggerUtil.d(TAG, "refreshView strProvince = " + strProvince);
        mTvProvince.setText(strProvince);
    }
}

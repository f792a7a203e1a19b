/*
 * Shows one city name, with a check mark when that city matches the application's current city.
 * initViews inflates the row and hides the mark. Each refreshView sets the text, then shows or
 * hides the mark by comparing against the city stored in TApplication.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;

/**
 * 选择城市列表项
 * 
 */
public class SelectCityListAdapterView extends RelativeLayout {
    /** 日志 TAG */
    private static final String TAG = SelectCityListAdapterView.class.getSimpleName();

    /** 开通城市 */
    private TextView mTvOpenCity;

    /** 是否选择城市 */
    private ImageView mIvSelectCity;

    public SelectCityListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SelectCityListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SelectCityListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.adapter_view_select_city_list, this);
        mTvOpenCity = (TextView) findViewById(R.id.tv_open_city);
        mIvSelectCity = (ImageView) findViewById(R.id.iv_select_city);
        // 默认不可见
        mIvSelectCity.setVisibility(View.GONE);
    }

    /**
     * The comparison ignores case, so "Beijing" matches "beijing". city must not be null because
     * equalsIgnoreCase is called on it; a null current city just gives no match and hides the
     * mark. Both branches set visibility, so a mark shown by an earlier call does not linger.
     */
    public void refreshView(String city) {
        LoggerUtil.d(TAG, "refreshView city = " + city);
        mTvOpenCity.setText(city);
        String currentCity = TApplication.getInstance().getCity();
        if (city.equalsIgnoreCase(currentCity)) {
            mIvSelectCity.setVisibility(View.VISIBLE);
        } else {
            mIvSelectCity.setVisibility(View.GONE);
        }

    }

}

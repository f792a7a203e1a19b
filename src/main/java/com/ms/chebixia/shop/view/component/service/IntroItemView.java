/*
 * Holds a single text line of a service introduction. Every constructor runs initViews, which
 * inflates the layout and caches its text view, so setInfo can be called right after construction
 * and overwrites the text each time.
 */
package com.ms.chebixia.shop.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * 服务简介
 */
public class IntroItemView extends RelativeLayout {
    private TextView mTvInfo;

    public IntroItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public IntroItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public IntroItemView(Context context) {
        super(context);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root returns this view, so v.findViewById searches the new
        // children.
        View v = LayoutInflater.from(context).inflate(R.layout.component_intro_item_view, this);
        mTvInfo = (TextView) v.findViewById(R.id.tv_info);
    }

    /**
     * 设置描述信息
     *
     * @param info
     */
    public void setInfo(String info) {
        mTvInfo.setText(info);
    }

}

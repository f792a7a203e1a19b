/*
 * Yellow tip banner: initViews inflates the tip layout into this RelativeLayout and keeps its
 * TextView, whose text setTvTip replaces.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * 黄色提示控件
 *
 */
public class YellowTipView extends RelativeLayout {
    
    /** 提示TextView */
    private TextView mTvTip;

    public YellowTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    public YellowTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public YellowTipView(Context context) {
        super(context);
        initViews(context);
    }
    
    private void initViews(Context context){
        // Inflating with this as root returns this view, so the lookup searches the tip's own
        // children.
        View root = LayoutInflater.from(context).inflate(R.layout.component_yellow_tip_view, this);
        mTvTip = (TextView)root.findViewById(R.id.tv_tip);
    }
    
    /** 设置文本 */
    public void setTvTip(String text){
        mTvTip.setText(text);
    }
}

/*
 * Action bar whose only live element is the middle title TextView from actionbar_map_list; every
 * constructor inflates the layout, so the title and its click handler can be set as soon as the
 * bar exists.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class MapListActionBar extends RelativeLayout {
    private TextView mTvTitle;

    public MapListActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public MapListActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MapListActionBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflating with this as parent attaches the layout directly, so the title is found on this
     * view itself.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.actionbar_map_list, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * 设置中间的title
     *
     * @param title
     */
    public void setActionBarTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 设置title的点击事件
     */
    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        // The listener goes on the title text only, not on the whole bar.
        mTvTitle.setOnClickListener(onClickListener);
    }

}

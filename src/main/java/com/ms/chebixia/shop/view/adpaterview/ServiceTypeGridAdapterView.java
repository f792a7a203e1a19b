/*
 * Shows one home-menu entry in a grid cell: its name, a remote icon, and a small update marker.
 * initViews inflates the cell, caches the three views and hides the marker. refreshViews sets the
 * name and icon, then decides the marker from the menu type and two flags supplied by the caller.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.index.Menu;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 服务类型GridView列表项
 * 
 */
public class ServiceTypeGridAdapterView extends RelativeLayout {
    /** 日志 TAG */
    private static final String TAG = ServiceTypeGridAdapterView.class.getSimpleName();

    /** 服务类型图标 */
    private ImageView mIvIcon;

    /** 服务类型名称 */
    private TextView mTvName;

    /** 有新内容提示 */
    private ImageView mIvHasUpdate;

    public ServiceTypeGridAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ServiceTypeGridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceTypeGridAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.adapter_view_service_type_grid, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvHasUpdate = (ImageView) findViewById(R.id.iv_has_update);
        // Hidden from the start, so a cell shows no marker until refreshViews decides otherwise.
        mIvHasUpdate.setVisibility(View.GONE);
    }

    /**
     * menu must not be null. Type 7 follows hasMessage, type 10 follows hasNotify, and every other
     * type hides the marker. For example, type 10 with hasMessage true and hasNotify false stays
     * hidden. Every branch sets the marker's visibility, so a marker from an earlier call is
     * cleared.
     */
    public void refreshViews(Menu menu, boolean hasMessage, boolean hasNotify) {
        LoggerUtil.d(TAG, "refreshViews serviceList = " + menu);
        mTvName.setText(menu.getName());
        // The icon is loaded with display options built from the home_icon_default drawable.
        ImageLoader.getInstance().displayImage(menu.getIcon(), mIvIcon, ImageLoaderUtil.getDisplayImageOptions(R.drawable.home_icon_default));
        if (7 == menu.getType()) {
            // 消息
            if (hasMessage) {
                mIvHasUpdate.setVisibility(View.VISIBLE);
            } else {
                mIvHasUpdate.setVisibility(View.GONE);
            }
        } else if (10 == menu.getType()) {
            if (hasNotify) {
                mIvHasUpdate.setVisibility(View.VISIBLE);
            } else {
                mIvHasUpdate.setVisibility(View.GONE);
            }
        } else {
            mIvHasUpdate.setVisibility(View.GONE);
        }
    }
}

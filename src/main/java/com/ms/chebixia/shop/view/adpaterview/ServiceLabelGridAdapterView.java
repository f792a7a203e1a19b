/*
 * Shows one service label either as a remote picture or as an icon with colored text. initViews
 * inflates the cell and caches four views: the text-label container, its icon and name, and the
 * picture view. refreshViews picks one form per call and hides the other.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.label.ServiceTxtLabel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 服务列表的标签
 * 
 */
public class ServiceLabelGridAdapterView extends RelativeLayout {

    /** 绿色 */
    public static final int COLOR_GREEN = Color.parseColor("#8dc21f");

    /** 灰色 */
    public static final int COLOR_GRAY = Color.parseColor("#a6a6a6");

    /** 标签背景 */
    private ViewGroup mTvLabelZone;

    /** 标签图标 */
    private ImageView mIvIcon;

    /** 标签名称 */
    private TextView mTvName;

    /** 标签图片 */
    private ImageView mIvPicLabel;

    public ServiceLabelGridAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ServiceLabelGridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceLabelGridAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_view_service_label_grid, this);
        mTvLabelZone = (ViewGroup) view.findViewById(R.id.tv_label_zone);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mIvPicLabel = (ImageView) view.findViewById(R.id.iv_pic_label);
    }

    /**
     * When isHavePicLabel is true, the text zone is hidden and the label's name is used as the
     * image URI, loaded with options from getNotShowDisplayImageOptions. Otherwise the picture
     * view is hidden and the text zone shows the label's icon resource and name. The hidden part
     * may keep content from an earlier call, but it is not visible.
     */
    public void refreshViews(ServiceTxtLabel serviceTxtLabel) {
        if (serviceTxtLabel.isHavePicLabel()) {
            mTvLabelZone.setVisibility(View.GONE);
            mIvPicLabel.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(serviceTxtLabel.getName(), mIvPicLabel, ImageLoaderUtil.getNotShowDisplayImageOptions());
        } else {
            mTvLabelZone.setVisibility(View.VISIBLE);
            mIvPicLabel.setVisibility(View.GONE);
            mIvIcon.setImageResource(serviceTxtLabel.getIconResId());
            mTvName.setText(serviceTxtLabel.getName());
            // Text is green when isGreenColor is true and gray in every other case. Both colors
            // are parsed once, when the class loads.
            if (serviceTxtLabel.isGreenColor()) {
                mTvName.setTextColor(COLOR_GREEN);
            } else {
                mTvName.setTextColor(COLOR_GRAY);
            }
        }
    }
}

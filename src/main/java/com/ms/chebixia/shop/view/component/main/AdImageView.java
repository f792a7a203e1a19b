/*
 * Wraps an ad picture in an inflated layout that also holds a caption. Every constructor runs
 * initViews, so the image and caption views exist before setPicShow is called. The caption starts
 * hidden and nothing here shows it again. Pictures are loaded through the shared Universal Image
 * Loader instance.
 */
package com.ms.chebixia.shop.view.component.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告图片View
 */
public class AdImageView extends RelativeLayout {
    private ImageView mIvPhoto;//Banner图
    private TextView mTvPhotoInfo;//Banner描述信息

    public AdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public AdImageView(Context context) {
        super(context);
        this.initViews(context);
    }


    /**
     * Inflating with this as root attaches the layout to this view, so the findViewById lookups
     * that follow search the new children.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_ad_image_view, this);
        mIvPhoto = (ImageView) this.findViewById(R.id.iv_photo);
        mIvPhoto.setVisibility(View.VISIBLE);
        mTvPhotoInfo = (TextView) this.findViewById(R.id.tv_photo_info);
        mTvPhotoInfo.setVisibility(View.GONE);
    }

    /**
     * 设置图片
     *
     * @param picShow -图片路径
     */
    public void setPicShow(String picShow) {
        // displayImage loads asynchronously and uses the default_details drawable through the
        // display options; repeated calls rebind the same ImageView.
        ImageLoader.getInstance().displayImage(picShow, mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_details));
    }
}

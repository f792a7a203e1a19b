/*
 * Renders one service item as a row with photo, title, sale price and original price. Every
 * constructor calls initViews, which inflates the row layout into this RelativeLayout and caches
 * the four child views. refreshView then fills those views from a ServiceData, so initViews must
 * have run before it.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 精品列表项
 * 
 */
public class PreferredListAdapterView extends RelativeLayout {
    /** 日志 TAG */
    private static final String TAG = PreferredListAdapterView.class.getSimpleName();

    private ImageView mIvPhoto;

    private TextView mTvTitle;

    private TextView mTvSalePrice;

    private TextView mTvOriginalPrice;

    public PreferredListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public PreferredListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PreferredListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Passing this as the root attaches the layout's children directly to this view, which is why
     * findViewById on this finds them. The setFlags call below replaces the paint's whole flag
     * set, so the original price is then drawn with only strike-through and anti-aliasing, and any
     * other paint flag set earlier is dropped.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.adapter_view_preferred_list, this);
        mIvPhoto = (ImageView) findViewById(R.id.iv_item_photo);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // 设置中划线并抗锯齿
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * serviceData must not be null. Only the first picture taken from the picture URL field is
     * loaded, with display options built from the default_boutique drawable. Both amounts are
     * multiplied by 100 before formatting, so a money value of 12 is passed as 1200. Only the
     * original price gets the "￥" prefix here.
     */
    public void refreshView(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshView ServiceData = " + serviceData);
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), mIvPhoto,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_boutique));
        mTvTitle.setText(serviceData.getName());
        mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData.getMoney()*100));
        mTvOriginalPrice.setText("￥"+StringUtil.getShowMoneyString(serviceData.getFullmoney()*100));
    }
}

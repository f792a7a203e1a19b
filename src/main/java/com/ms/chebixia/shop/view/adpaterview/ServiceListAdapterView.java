/*
 * Renders one service row with photo, optional picture badge, title, sale price, struck-through
 * original price and sales count. Every constructor calls initViews, which inflates the row
 * layout, caches six views and sets the strike-through paint on the original price. refreshView
 * fills them from a ServiceData, and also passes the service's coordinates and the application's
 * stored latitude and longitude to MapUtils.getDistance.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 服务列表项
 * 
 */
public class ServiceListAdapterView extends RelativeLayout {
    /** 日志 TAG */
    private static final String TAG = ServiceListAdapterView.class.getSimpleName();

    private ImageView mIvPhoto;

    private ImageView mTvPhotoLabel;

    private TextView mTvTitle;

    private TextView mTvSalePrice;

    private TextView mTvOriginalPrice;

    private TextView mTvPeopleHadPay;

    public ServiceListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ServiceListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The setFlags call below replaces every flag on the original price's paint, leaving only
     * strike-through and anti-aliasing.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.adapter_view_service_list, this);
        mIvPhoto = (ImageView) findViewById(R.id.iv_item_photo);
        mTvPhotoLabel = (ImageView) findViewById(R.id.iv_photo_label);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // 设置中划线
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvPeopleHadPay = (TextView) findViewById(R.id.tv_people_had_pay);
    }

    /**
     * serviceData must not be null. Only the first picture taken from the picture URL field is
     * loaded, with display options built from the default_cell drawable.
     */
    public void refreshView(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshView ServiceData = " + serviceData);
        ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), mIvPhoto,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
        String picLabelUrl = serviceData.getPicLabelUrl();
        // The badge is hidden when the URL is null or only whitespace, so "  " hides it. The null
        // test comes first so trim is never called on null. Both branches set visibility, so a
        // badge from an earlier call does not stay.
        if (picLabelUrl == null || picLabelUrl.trim().length() <= 0) {
            mTvPhotoLabel.setVisibility(View.GONE);
        } else {
            mTvPhotoLabel.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(picLabelUrl, mTvPhotoLabel,
                    ImageLoaderUtil.getNotShowDisplayImageOptions());
        }
        mTvTitle.setText(serviceData.getName());
        // Both amounts are multiplied by 100 before formatting, so 12 is passed as 1200. Only the
        // original price gets the "￥" prefix.
        mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData.getMoney()*100));
        mTvOriginalPrice.setText("￥"+StringUtil.getShowMoneyString(serviceData.getFullmoney()*100));
        serviceData.getCount();
        // The sale count is the format argument of the txt_sell_order_count string resource.
        mTvPeopleHadPay.setText(getContext().getString(R.string.txt_sell_order_count, serviceData.getSale_count()));
        MapUtils.getDistance(serviceData.getLat(), serviceData.getLon(), TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
    }
}

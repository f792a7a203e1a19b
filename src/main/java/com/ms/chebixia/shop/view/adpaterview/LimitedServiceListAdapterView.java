/*
 * Fills one row of a limited-time service list from a ServiceData: picture, optional corner badge
 * image, title, prices, a sales or stock line, distance and a sold-out shade. refreshView takes
 * the location from the TApplication singleton to compute the distance. It sets the visibility of
 * the badge, the count label and the shade on each call, so a recycled row does not keep the
 * previous item's state.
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
 * 
 * @category 限时抢购服务列表适配器视图
 */
public class LimitedServiceListAdapterView extends RelativeLayout {
    private final static String TAG = LimitedServiceListAdapterView.class.getSimpleName();

    // 服务项目图标
    private ImageView mIvPhoto;
    // 服务项目图标左上角的 标志
    private ImageView mTvPhotoLabel;
    // 服务项目标题
    private TextView mTvTitle;
    // 服务项目原价
    private TextView mTvOriginalPrice;
    // 服务项目销售价
    private TextView mTvSalePrice;
    // 已售数量或剩余可下单数量
    private TextView mTvPeopleHadPay;
    // 服务距离
    private TextView mTvDistance;
    // 售完的阴影
    private View mVSoldOut;

    public LimitedServiceListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LimitedServiceListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LimitedServiceListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_limited_service_list, this);
        
        mIvPhoto = (ImageView) findViewById(R.id.iv_item_photo);
        mTvPhotoLabel = (ImageView) findViewById(R.id.iv_photo_label);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        mTvPeopleHadPay = (TextView) findViewById(R.id.tv_people_had_pay);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);

        mVSoldOut = (View) findViewById(R.id.v_sold_out);
    }

    /**
     * 
     * @category 刷新视图
     * @param serviceData
     */
    public void refreshView(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshView ServiceData = " + serviceData);

        // 显示服务项目图片
        ImageLoader.getInstance().displayImage(
                StringUtil.getFirstPic(serviceData.getPicUrl()),
                mIvPhoto,
                ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_details));

        //  显示图片的左上角图标
        String picLabelUrl = serviceData.getPicLabelUrl();
        // A URL that is null, empty or only whitespace hides the badge; trim() makes "  " count as
        // empty.
        if (picLabelUrl != null && picLabelUrl.trim().length() > 0) {
            mTvPhotoLabel.setVisibility(View.VISIBLE);
             // The badge uses the not-show display options, unlike the main photo, whose options
             // are built from a drawable.
             ImageLoader.getInstance().displayImage(picLabelUrl, mTvPhotoLabel, ImageLoaderUtil.getNotShowDisplayImageOptions());
        } else {
            mTvPhotoLabel.setVisibility(View.GONE);
        }
        // 显示服务项目标题
        mTvTitle.setText(serviceData.getContent());

        // The sale price gets no prefix here while the original price does. Both values are
        // multiplied by 100 first, so 25 becomes 2500 before formatting.
        mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData.getMoney() * 100));
        mTvOriginalPrice.setText("\uffe5" +
                StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100));

        // COUNT_NO_LIMIT shows the sold total from getNum. Otherwise 0 gets a fixed text, and any
        // other count, such as 5, goes through txt_last_order_format.
        int count = serviceData.getCount();

        if (ServiceData.COUNT_NO_LIMIT == count) {// 不限制数量
            mTvPeopleHadPay.setVisibility(View.VISIBLE);
            mTvPeopleHadPay.setText(getContext().getString(R.string.txt_sell_order_count,
                    serviceData.getNum()));
        } else {
            String orderCount;
            if (count == 0) {
                orderCount = "\u5df2\u552e\u5b8c";
            } else {
                orderCount = getContext().getString(R.string.txt_last_order_format, count);
            }
            mTvPeopleHadPay.setText(orderCount);
            mTvPeopleHadPay.setVisibility(View.VISIBLE);
        }

        // 计算服务地点与当前定位的位置的距离
        String distance = MapUtils.getDistance(
                serviceData.getLat(), serviceData.getLon(),
                TApplication.getInstance().getmLatitude(),
                TApplication.getInstance().getmLongitude());
        // The distance is written exactly as returned, even when empty, and the label's visibility
        // is not changed here.
        mTvDistance.setText(distance);

        // 售完的阴影
        if (serviceData.getStatus() != 1) {
            mVSoldOut.setVisibility(View.VISIBLE);
        } else {
            mVSoldOut.setVisibility(View.GONE);
        }
    }
}

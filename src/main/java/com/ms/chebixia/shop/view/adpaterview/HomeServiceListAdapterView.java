/*
 * Fills one row of a service list from a ServiceData: picture, title, sale price, struck-through
 * original price, distance from the current location, and a sales or stock line. initViews
 * inflates the layout and caches the child views once. refreshView then writes every field on each
 * call, reading the device position from the TApplication singleton, so the distance follows the
 * latest stored location.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
 * @category 首页服务列表适配器视图
 */
public class HomeServiceListAdapterView extends RelativeLayout {
    private final static String TAG = HomeServiceListAdapterView.class.getSimpleName();

    private Context mContext;

    private ImageView mIvPhoto;
    private TextView mTvTitle;
    private TextView mTvOriginalPrice;
    private TextView mTvSalePrice;

    /** 服务距离 */
    private TextView mTvDistance;
    /**
     * 已售数量或剩余可下单数量
     */
    private TextView mTvRemainOrderCount;

    public HomeServiceListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HomeServiceListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeServiceListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;

        View rootLayout =
                        LayoutInflater.from(context).inflate(R.layout.adapter_view_home_service_list,
                                        this);

        mIvPhoto = (ImageView) rootLayout.findViewById(R.id.iv_item_photo);
        mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
        mTvSalePrice = (TextView) rootLayout.findViewById(R.id.tv_sale_price);
        mTvOriginalPrice = (TextView) rootLayout.findViewById(R.id.tv_original_price);
        // Strike-through is set on the Paint once here, so every price later written into this
        // view is drawn crossed out. ANTI_ALIAS_FLAG is included because setFlags replaces all
        // paint flags rather than adding to them.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        mTvDistance = (TextView) rootLayout.findViewById(R.id.tv_distance);
        mTvRemainOrderCount = (TextView) rootLayout.findViewById(R.id.tv_remain_order_count);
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
                        ImageLoaderUtil
                                        .getDisplayImageOptions(R.drawable.default_details));

        // 显示服务项目标题
        mTvTitle.setText(serviceData.getContent());

        // Both prices are multiplied by 100 before formatting, so a money value of 25 is passed as
        // 2500, and each price gets the same fixed prefix character.
        mTvSalePrice.setText("\uffe5"
                        +
                        StringUtil.getShowMoneyString(serviceData.getMoney() * 100));
        mTvOriginalPrice.setText("\uffe5"
                        + StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100));

        // 计算服务地点与当前定位的位置的距离
        String distance =
                        MapUtils.getDistance(serviceData.getLat(), serviceData.getLon(),
                                        TApplication.getInstance().getmLatitude(),
                                        TApplication.getInstance().getmLongitude());

        // 显示距离没有值的时候隐藏
        if (TextUtils.isEmpty(distance)) {
            mTvDistance.setVisibility(View.GONE);
        } else {
            mTvDistance.setVisibility(View.VISIBLE);
            mTvDistance.setText(distance);
        }


        // When count equals COUNT_NO_LIMIT, the sold total from getNum is shown. Otherwise 0 gets
        // a fixed text, and any other value, such as 3, is formatted into txt_last_order_format.
        int count = serviceData.getCount();

        if (ServiceData.COUNT_NO_LIMIT == count) {// 不限制数量
            mTvRemainOrderCount.setVisibility(View.VISIBLE);
            mTvRemainOrderCount.setText(getContext().getString(R.string.txt_sell_order_count,
                            serviceData.getNum()));
        } else {
            String orderCount;
            // Zero is singled out so an exhausted quota shows fixed text rather than a formatted
            // zero.
            if (count == 0) {
                orderCount = "\u5df2\u552e\u5b8c";
            } else {
                orderCount = getContext().getString(R.string.txt_last_order_format, count);
            }
            mTvRemainOrderCount.setText(orderCount);
            // The label is made visible in every branch, so a reused row never leaves it hidden.
            mTvRemainOrderCount.setVisibility(View.VISIBLE);
        }


    }
}

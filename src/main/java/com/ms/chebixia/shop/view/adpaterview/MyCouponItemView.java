/*
 * Shows one coupon: a description in one or two lines, the validity period, the product type, and
 * a background and colors that depend on the istake flag. setCoupon takes the description from the
 * first non-empty source among desc1 with desc2, describe, name and couponsName. The desc and
 * describe texts are rendered as HTML, while the names are set as plain text.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.user.Coupons;

/**
 * 
 * @category 我的优惠券Item视图
 */
public class MyCouponItemView extends LinearLayout {



    private Context mContext;

    private TextView mTxtDescribe1;
    private TextView mTxtDescribe2;
    private TextView mTxtTime;
    private TextView mTxtType;
    private LinearLayout ll_coupon;

    public MyCouponItemView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public MyCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout =
                        LayoutInflater.from(mContext).inflate(R.layout.adapter_view_coupon, this);

        ll_coupon = (LinearLayout) rootLayout.findViewById(R.id.ll_coupon);

        mTxtDescribe1 = (TextView) rootLayout.findViewById(R.id.tv_describe1);

        mTxtDescribe2 = (TextView) rootLayout.findViewById(R.id.tv_describe2);

        mTxtTime = (TextView) rootLayout.findViewById(R.id.tv_time);

        mTxtType = (TextView) rootLayout.findViewById(R.id.tv_type);


    }

    public void setCoupon(Coupons coupons, int type) {
        // Both desc1 and desc2 must be non-null and non-empty for the two-line form; if either is
        // missing, the chain falls through to the next source. When every source is empty no
        // branch runs, and the two description views keep whatever they held before.
        if (coupons.getDesc1() != null && !coupons.getDesc1().equals("") && coupons.getDesc2() != null && !coupons.getDesc2().equals("")) {
            mTxtDescribe1.setVisibility(View.VISIBLE);
            mTxtDescribe1.setText(Html.fromHtml(coupons.getDesc1()));
            mTxtDescribe2.setVisibility(View.VISIBLE);
            mTxtDescribe2.setText(Html.fromHtml(coupons.getDesc2()));
        } else if (coupons.getDescribe() != null && !coupons.getDescribe().equals("")) {
            mTxtDescribe1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the second line's space in the layout.
            mTxtDescribe2.setVisibility(View.INVISIBLE);
            mTxtDescribe1.setText(Html.fromHtml(coupons.getDescribe()));
        } else if (coupons.getName() != null && !coupons.getName().equals("")) {
            mTxtDescribe1.setVisibility(View.VISIBLE);
            mTxtDescribe2.setVisibility(View.INVISIBLE);
            mTxtDescribe1.setText(coupons.getName());
        } else if (coupons.getCouponsName() != null && !coupons.getCouponsName().equals("")) {
            mTxtDescribe1.setVisibility(View.VISIBLE);
            mTxtDescribe2.setVisibility(View.INVISIBLE);
            mTxtDescribe1.setText(coupons.getCouponsName());
        }
        // An expire date of 0 means the period is given in days, so getExpireDays of 30 puts 30
        // into the text. Any other value is formatted by DateUtil.get_YYMMDD_W_String into
        // txt_died_line.
        if (coupons.getExpireDate() == 0) {
            mTxtTime.setText("有效期" + coupons.getExpireDays() + "天");
        } else {
            mTxtTime.setText(String.format(mContext.getString(R.string.txt_died_line),
                            DateUtil.get_YYMMDD_W_String(coupons.getExpireDate())));
        }
        mTxtType.setText(coupons.getProductType());
        // An istake value of 0 gets the coupon background with red and title colors. Any other
        // value gets coupon_receive with the info color on all three texts.
        if (coupons.getIstake() == 0) {
            ll_coupon.setBackgroundResource(R.drawable.coupon);
            mTxtDescribe1.setTextColor(mContext.getResources().getColor(
                            R.color.txt_common_red_color));
            mTxtDescribe2.setTextColor(mContext.getResources().getColor(
                            R.color.txt_title_color));
            mTxtType.setTextColor(mContext.getResources().getColor(
                            R.color.txt_title_color));

        } else {
            ll_coupon.setBackgroundResource(R.drawable.coupon_receive);
            mTxtDescribe1.setTextColor(mContext.getResources().getColor(
                            R.color.txt_info_color));
            mTxtDescribe2.setTextColor(mContext.getResources().getColor(
                            R.color.txt_info_color));
            mTxtType.setTextColor(mContext.getResources().getColor(
                            R.color.txt_info_color));
        }

        if (type == 1) {
            int serviceType = coupons.getCouponsType();

            switch (serviceType) {

            }

        }

    }
}

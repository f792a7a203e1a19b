package com.ms.chebixia.shop.view.widget;

import android.content.Context;

import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.view.adpaterview.MyCouponItemView;

/**
 * A coupon row of the checkout's coupon picker: the wallet's coupon card.
 */
public class SelectCouponView extends MyCouponItemView {

	public SelectCouponView(Context context) {
		super(context);
	}

	public void setData(Coupons coupons) {
		setCoupon(coupons, 1);
	}
}

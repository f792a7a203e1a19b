/*
 * Binds each Coupons item to a MyCouponItemView, reusing recycled item views and building a new
 * one only when the list offers none.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.view.adpaterview.MyCouponItemView;

/**
 * Coupon rows, each a MyCouponItemView; used by the claim centre and the coupon wallet.
 */
public class MyCouponAdapter extends CommonBaseAdapter<Coupons> {

	public MyCouponAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		MyCouponItemView view = conView == null ? new MyCouponItemView(mContext) : (MyCouponItemView) conView;
		// The same second argument, 0, is passed for every position, so all rows are bound alike.
		view.setCoupon(getItem(position), 0);
		return view;
	}
}

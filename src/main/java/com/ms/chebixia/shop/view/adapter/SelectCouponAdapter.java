/*
 * Lists coupons by passing each item to a SelectCouponView, reusing the recycled view when given
 * and creating one otherwise.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.view.widget.SelectCouponView;

public class SelectCouponAdapter extends CommonBaseAdapter<Coupons> {
	
	public SelectCouponAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		// The cast assumes every recycled view came from this adapter.
		SelectCouponView view = conView == null ? new SelectCouponView(mContext) : (SelectCouponView) conView;
		view.setData(getList().get(position));
		return view;
	}

}

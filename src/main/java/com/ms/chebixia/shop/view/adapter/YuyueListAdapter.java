/*
 * Binds each OrderEntity to a YuyueListAdapterView row, reusing any view the list offers.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;
import com.ms.chebixia.shop.view.adpaterview.YuyueListAdapterView;

/**
 * Booking rows, each a YuyueListAdapterView.
 */
public class YuyueListAdapter extends CommonBaseAdapter<OrderEntity> {

	public YuyueListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		// A recycled view is cast straight to the row type, which holds because this adapter
		// creates no other type.
		YuyueListAdapterView view = conView == null ? new YuyueListAdapterView(mContext) : (YuyueListAdapterView) conView;
		view.refreshView(getItem(position));
		return view;
	}
}

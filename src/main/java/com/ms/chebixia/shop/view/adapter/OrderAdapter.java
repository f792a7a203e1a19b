/*
 * Shows each OrderEntity as an OrderItemView and holds an integer order status that callers set
 * and read through the accessor pair.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;
import com.ms.chebixia.shop.view.component.OrderItemView;

public class OrderAdapter extends CommonBaseAdapter<OrderEntity> {
	private int orderStatus;

	public OrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		// A fresh OrderItemView is built on every call rather than reusing conView, so each row's
		// view is rebuilt from its entity.
		OrderItemView itemView = new OrderItemView(mContext);
		itemView.setData(getList().get(position));
		return itemView;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}


}

/*
 * Binds each ServiceData to a ShopAllServiceListAdapterView row, creating a row only when none is
 * recycled.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.adpaterview.ShopAllServiceListAdapterView;

/**
 * 商家全部服务
 */
public class ShopAllServiceListAdapter extends CommonBaseAdapter<ServiceData> {

	public ShopAllServiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast below holds because this adapter builds no other row type, so the list only
		// recycles rows of this class.
		if (convertView == null) {
			convertView = new ShopAllServiceListAdapterView(mContext);
		}
		((ShopAllServiceListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}

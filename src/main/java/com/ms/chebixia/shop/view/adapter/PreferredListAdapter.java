/*
 * Binds each ServiceData to a PreferredListAdapterView row, recycling rows the list hands back.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.adpaterview.PreferredListAdapterView;

/**
 * 店内精品
 */
public class PreferredListAdapter extends CommonBaseAdapter<ServiceData> {

	public PreferredListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing convertView leads to a new row; the cast below relies on this adapter
		// creating no other type.
		if (convertView == null) {
			convertView = new PreferredListAdapterView(mContext);
		}
		((PreferredListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}

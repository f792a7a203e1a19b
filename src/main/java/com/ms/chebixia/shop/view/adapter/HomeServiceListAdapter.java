/*
 * Binds each ServiceData to a HomeServiceListAdapterView row; ServiceListAdapter reuses this
 * getView unchanged by extending the class.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.adpaterview.HomeServiceListAdapterView;

/**
 * 首页服务列表
 */
public class HomeServiceListAdapter extends CommonBaseAdapter<ServiceData> {

	public HomeServiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are created only when none is offered for reuse; a reused row is refilled by
		// refreshView.
		if (convertView == null) {
			convertView = new HomeServiceListAdapterView(mContext);
		}
		((HomeServiceListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}

/*
 * Binds each ServiceTxtLabel to a ServiceLabelGridAdapterView cell through refreshViews, reusing
 * cells the grid hands back.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.label.ServiceTxtLabel;
import com.ms.chebixia.shop.view.adpaterview.ServiceLabelGridAdapterView;

/**
 * 服务标签
 */
public class ServiceLabelGridAdapter extends CommonBaseAdapter<ServiceTxtLabel> {

	public ServiceLabelGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is built only for a null convertView; a reused one is refilled for the label
		// at this position.
		if (convertView == null) {
			convertView = new ServiceLabelGridAdapterView(mContext);
		}
		((ServiceLabelGridAdapterView) convertView).refreshViews(getItem(position));
		return convertView;
	}
}

package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.adpaterview.ServiceListAdapterView;

/**
 * One service of a shop, shown as the service list row shows it.
 */
public class ShopServiceItemView extends ServiceListAdapterView {

	public ShopServiceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopServiceItemView(Context context) {
		super(context);
	}

	public void setData(ServiceData serviceData) {
		refreshView(serviceData);
	}
}

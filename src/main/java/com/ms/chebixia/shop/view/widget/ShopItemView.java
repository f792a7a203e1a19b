package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.view.adpaterview.RightMenuShopListAdapterView;

/**
 * A shop's name and address, as the shop list row shows them.
 */
public class ShopItemView extends RightMenuShopListAdapterView {

	public ShopItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopItemView(Context context) {
		super(context);
	}

	public void setShopData(EnterpriseData enterpriseData) {
		refreshView(enterpriseData);
	}
}

/*
 * Binds each CoinInfoEntity in the base adapter's list to a CoinInfoListAdapterView row, building
 * a new row only when the list has none to recycle.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.local.CoinInfoEntity;
import com.ms.chebixia.shop.view.adpaterview.CoinInfoListAdapterView;

/**
 * 金币说明列表适配器
 */
public class CoinInfoListAdapter extends CommonBaseAdapter<CoinInfoEntity> {

	public CoinInfoListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView builds a row; the cast below holds because this adapter creates
		// no other row type, so recycled views are always CoinInfoListAdapterView.
		if (convertView == null) {
			convertView = new CoinInfoListAdapterView(mContext);
		}
		((CoinInfoListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}

/*
 * Lists saved search records of mixed type, ServiceData or EnterpriseData, each in a
 * SearchRecordItemView marked with the history icon.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.component.SearchRecordItemView;

public class SearchHistoryAdapter extends CommonBaseAdapter<Object> {

	public SearchHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		// Reuses the recycled row when present; the cast holds because this adapter only creates
		// SearchRecordItemView rows.
		SearchRecordItemView itemView = (SearchRecordItemView) (conView == null ? new SearchRecordItemView(mContext) : conView);
		Object obj = getItem(position);
		// Services show their content text and shops their name; any other object leaves the row's
		// name untouched.
		if (obj instanceof ServiceData) {
			ServiceData data = (ServiceData) obj;
			itemView.setName(data.getContent());		
		}
		if (obj instanceof EnterpriseData) {
			EnterpriseData data = (EnterpriseData) obj;
			itemView.setName(data.getName());		
		}
		itemView.setIcon(R.drawable.search_icon_history);
		return itemView;
	}
}

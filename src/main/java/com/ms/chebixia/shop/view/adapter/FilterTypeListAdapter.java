/*
 * Shows ParentType entries in FilterTypeListAdapterView rows. Each row is told which filter name
 * is currently selected before it refreshes, so it can reflect the selection.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.product.ParentType;
import com.ms.chebixia.shop.view.adpaterview.FilterTypeListAdapterView;

/**
 * 分类过滤列表
 *
 */
public class FilterTypeListAdapter extends CommonBaseAdapter<ParentType> {

	private String mSelectFilterName;

	public FilterTypeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row view is built directly rather than inflated, and a recycled view is cast
			// back to the same type.
			convertView = new FilterTypeListAdapterView(mContext);
		}
		((FilterTypeListAdapterView) convertView)
				.setSelectFilterName(mSelectFilterName);
		((FilterTypeListAdapterView) convertView).refreshView(getItem(position), position);
		return convertView;
	}

	public void setSelectFilterName(String selectFilterName) {
		this.mSelectFilterName = selectFilterName;
		// Redraws every row so each picks up the new name through getView.
		this.notifyDataSetChanged();
	}
}

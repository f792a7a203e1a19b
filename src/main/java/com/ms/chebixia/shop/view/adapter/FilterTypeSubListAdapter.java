/*
 * Shows the sub-types of a filter category as FilterTypeSubListAdapterView rows and tells each row
 * which name is currently selected.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.product.ChildType;
import com.ms.chebixia.shop.view.adpaterview.FilterTypeSubListAdapterView;

/**
 * 子分类过滤列表
 *
 */
public class FilterTypeSubListAdapter extends CommonBaseAdapter<ChildType> {

	/**
	 * The selected sub-type name; it stays null until setSelectFilterName is first called, and it
	 * is shared by every row.
	 */
	private String mSelectFilterName;

	public FilterTypeSubListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The selection is pushed into the row before refreshView, so the row already holds the
		// current name when it binds its item.
		if (convertView == null) {
			convertView = new FilterTypeSubListAdapterView(mContext);
		}
		((FilterTypeSubListAdapterView) convertView).setSelectFilterName(mSelectFilterName);
		((FilterTypeSubListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}

	/**
	 * Notifies at once so every visible row redraws against the new selected name.
	 */
	public void setSelectFilterName(String selectFilterName) {
		this.mSelectFilterName = selectFilterName;
		this.notifyDataSetChanged();
	}
}

/*
 * Binds each QAEntity to a QAInfoListAdapterView row and also passes its index to refreshView.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.local.QAEntity;
import com.ms.chebixia.shop.view.adpaterview.QAInfoListAdapterView;

/**
 * 常见问题列表适配器
 */
public class QAInfoListAdapter extends CommonBaseAdapter<QAEntity> {

	public QAInfoListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built only when nothing is offered for reuse; a recycled row is rebound by
		// refreshView.
		if (convertView == null) {
			convertView = new QAInfoListAdapterView(mContext);
		}
		((QAInfoListAdapterView) convertView).refreshView(getItem(position), position);
		return convertView;
	}
}

/*
 * Binds each CommentList item to a CommentListAdapterView row and also hands over the item's
 * index, so the row can draw differently depending on where it sits.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.CommentList;
import com.ms.chebixia.shop.view.adpaterview.CommentListAdapterView;

/**
 * 评论列表
 */
public class CommentListAdapter extends CommonBaseAdapter<CommentList> {

	public CommentListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever the previous item left in it unless refreshView overwrites
		// it.
		if (convertView == null) {
			convertView = new CommentListAdapterView(mContext);
		}
		((CommentListAdapterView) convertView).refreshView(getItem(position), position);
		return convertView;
	}
}

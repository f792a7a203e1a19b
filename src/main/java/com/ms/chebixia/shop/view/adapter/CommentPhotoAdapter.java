/*
 * Binds each string in the list to a CommentPhotoAdapterView cell, recycling cells the list hands
 * back.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.view.adpaterview.CommentPhotoAdapterView;

/**
 * 评论图片
 */
public class CommentPhotoAdapter extends CommonBaseAdapter<String> {

	public CommentPhotoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New cells are built only when nothing is offered for reuse; refreshView then repaints a
		// new or reused cell alike.
		if (convertView == null) {
			convertView = new CommentPhotoAdapterView(mContext);
		}
		((CommentPhotoAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}

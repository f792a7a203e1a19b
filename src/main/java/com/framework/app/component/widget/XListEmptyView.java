/*
 * Inflates the empty-list layout into this vertical, centred container and lets callers set its
 * picture and text together through setEmptyInfo.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * What a list shows while it has no rows: a picture and a line of text.
 */
public class XListEmptyView extends LinearLayout {

	private ImageView mIvEmpty;
	private TextView mTvEmpty;

	public XListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Inflating with this as root attaches the layout's views here, so the two lookups below
		// find the just-added children.
		LayoutInflater.from(context).inflate(R.layout.fw_view_xlist_empty, this);
		mIvEmpty = (ImageView) findViewById(R.id.fw_iv_xlist_empty);
		mTvEmpty = (TextView) findViewById(R.id.fw_tv_xlist_empty);
	}

	public void setEmptyInfo(int drawableRes, String text) {
		mIvEmpty.setImageResource(drawableRes);
		mTvEmpty.setText(text);
	}
}

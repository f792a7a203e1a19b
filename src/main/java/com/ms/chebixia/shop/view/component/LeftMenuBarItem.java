/*
 * Provides one side-menu row: a left icon and name, an optional dot, and a right-hand arrow image
 * and text that callers set after inflation. The views are looked up once at construction, and the
 * setters only change their content or visibility.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class LeftMenuBarItem extends LinearLayout {

	private Context mContext;

	private ImageView mImgIcon;
	private TextView mTxtName;
	private ImageView mImgPoint;
	private ImageView mImgRight;
	private TextView mTxtRight;

	public LeftMenuBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public LeftMenuBarItem(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;

		View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.component_leftmenu_item, this);

		mImgIcon = (ImageView) rootLayout.findViewById(R.id.iv_icon);
		mTxtName = (TextView) rootLayout.findViewById(R.id.tv_name);

		mImgPoint = (ImageView) rootLayout.findViewById(R.id.iv_point);
		mImgRight = (ImageView) rootLayout.findViewById(R.id.iv_right);
		mTxtRight = (TextView) rootLayout.findViewById(R.id.tv_right);
	}
	
	/**
	 * Changes only the text, so if the text view is hidden it stays hidden.
	 */
	public void setRightText(String txt){
		mTxtRight.setText(txt);
	}
	
	/**
	 * Makes the text visible even when the text is empty.
	 */
	public void setRightText(String txt, int color){
		mTxtRight.setVisibility(View.VISIBLE);
		mTxtRight.setText(txt);
		mTxtRight.setTextColor(color);
	}
	
	/**
	 * Shows the arrow in every case, but resId 0 keeps the image already in the layout.
	 */
	public void setRightImage(int resId) {
		mImgRight.setVisibility(View.VISIBLE);
		if (resId != 0)
			mImgRight.setImageResource(resId);
	}

	public void setIconAndName(int res, String name) {
		mImgIcon.setImageResource(res);
		mTxtName.setText(name);
	}

	/**
	 * No method here hides the dot again.
	 */
	public void showPoint() {
		mImgPoint.setVisibility(View.VISIBLE);
	}
}

/*
 * A custom title bar that inflates left and right image buttons, a title and a rating bar into
 * itself. The owner can then set icons, click handlers, the title text and the rating. Every
 * constructor runs the same inflation, so the child views exist as soon as the bar is built.
 */
package com.ms.chebixia.shop.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * 主页ActionBar
 */
public class HomeActionBar extends RelativeLayout {

	private ImageView mBtnLeft;

	private TextView mTvTitle;

	private ImageView mBtnRight;

	private RatingBar mRatingBar;

	public HomeActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public HomeActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HomeActionBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Passing this as the root attaches the inflated layout as children of the bar, so the
		// views found below belong to the bar itself.
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_home, this);
		mBtnLeft = (ImageView) rootLayout.findViewById(R.id.iv_left);
		mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
		mBtnRight = (ImageView) rootLayout.findViewById(R.id.iv_right);
		mRatingBar = (RatingBar) rootLayout.findViewById(R.id.rating_bar);
		// The rating bar is hidden from the start; setRating only changes its value, and nothing
		// in this class shows it again.
		mRatingBar.setVisibility(View.GONE);
	}

	public void setBtnLeft(int resId, OnClickListener onClickListener) {
		mBtnLeft.setImageResource(resId);
		mBtnLeft.setOnClickListener(onClickListener);
	}

	public void setActionBarTitle(String strTitle) {
		mTvTitle.setText(strTitle);
	}

	/**
	 * Changes only the icon; any click listener set earlier stays attached.
	 */
	public void setBtnRight(int resId) {
		mBtnRight.setImageResource(resId);
	}

	public void setBtnRight(int resId, OnClickListener onClickListener) {
		mBtnRight.setImageResource(resId);
		mBtnRight.setOnClickListener(onClickListener);
	}

	public void setBtnRightVisibility(int visibility) {
		mBtnRight.setVisibility(visibility);
	}
	
	public void setRating(float rating) {
		mRatingBar.setRating(rating);
	}

}

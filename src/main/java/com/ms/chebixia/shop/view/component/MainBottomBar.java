/*
 * Wraps the bottom navigation bar: a radio group of tabs plus two notification dots that start
 * hidden. The host registers a check listener for tab changes and can select a tab in code through
 * the BottomBarFragmentType ordinal. The show methods toggle the dots on demand.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.app.component.optimize.NestRadioGroup;
import com.ms.chebixia.shop.R;

/**
 * 底部导航条
 * */
public class MainBottomBar extends RelativeLayout {

	public static final int HOME_FRAGMENT_POSTION = 0;
	public static final int MESSAGES_FRAGMENT_POSTION = 1;

	private NestRadioGroup mNestRadioGroup;
	private ImageView mIvWebRound;
	private ImageView mIvMineRound;

	public MainBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public MainBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public MainBottomBar(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.widget_nav_bar, this);
		mNestRadioGroup = (NestRadioGroup) rootLayout
				.findViewById(R.id.nest_radio_group);
		mIvWebRound = (ImageView) rootLayout.findViewById(R.id.iv_web_round);
		mIvWebRound.setVisibility(GONE);
		mIvMineRound = (ImageView) rootLayout.findViewById(R.id.iv_mine_round);
		mIvMineRound.setVisibility(GONE);
	}

	public void setBottomItemCheckedListener(
			NestRadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		mNestRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	/**
	 * Selects the tab at the enum's ordinal position, so the enum order must match the child order
	 * in the layout. For example, ORDER has ordinal 2 and simulates a tap on the third child. If
	 * there is no child at that index, getChildAt returns null and the call throws.
	 */
	public void setItemPerformClick(BottomBarFragmentType bottomBarFragmentType) {
		mNestRadioGroup.getChildAt(bottomBarFragmentType.ordinal())
				.performClick();
	}

	/**
	 * Counts the radio group's direct children, which is the number of tabs.
	 */
	public int getItemCount() {
		return mNestRadioGroup.getChildCount();
	}

	public void showWebRoundNotify(boolean isShow) {
		if (isShow)
			mIvWebRound.setVisibility(VISIBLE);
		else
			mIvWebRound.setVisibility(GONE);
	}

	public void showMineRoundNotify(boolean isShow) {
		if (isShow)
			mIvMineRound.setVisibility(VISIBLE);
		else
			mIvMineRound.setVisibility(GONE);
	}

	/**
	 * Only the order of the constants matters here, because setItemPerformClick uses each ordinal
	 * as a child index.
	 */
	public enum BottomBarFragmentType {
		SHOP, WEB, ORDER, MINE
	}
}

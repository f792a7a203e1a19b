/*
 * A top bar with two filter tabs, distance and type, each a TopFilterItemView with a default
 * title. The bar is the shared click listener for both tabs. A tap unchecks both tabs, checks the
 * tapped one and then notifies the optional TopFilterBarOnClickLister, so at most one tab is
 * checked after any click. Callers can read and replace the titles to show the current filter
 * choice.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;

public class TopFilterBar extends RelativeLayout implements View.OnClickListener {

	private TopFilterItemView mItemViewDistance;
	
	private TopFilterItemView mItemViewType;
	
	private TopFilterBarOnClickLister mTopFilterBarOnClickLister;
	
	public TopFilterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TopFilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopFilterBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_top_filter_bar, this);
		mItemViewDistance = (TopFilterItemView) findViewById(R.id.item_view_distance);
		mItemViewDistance.setItemTitle("距离最近");
		mItemViewDistance.setOnClickListener(this);
		
		mItemViewType = (TopFilterItemView) findViewById(R.id.item_view_type);
		mItemViewType.setItemTitle("全部");
		mItemViewType.setOnClickListener(this);
	}
	
	public String getItemDistanceTitle(){
		return mItemViewDistance.getItemTitle();
	}
	
	public void setItemDistanceTitle(String title){
		mItemViewDistance.setItemTitle(title);
	}
	
	public String getItemTypeTitle(){
		return mItemViewType.getItemTitle();
	}
	
	public void setItemTypeTitle(String title){
		mItemViewType.setItemTitle(title);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id, so these ids must match the ones looked up in initViews. Clearing
		// both tabs first keeps the checked state exclusive.
		switch (v.getId()) {
		case R.id.item_view_distance:
			resetItemChecked();
			mItemViewDistance.setItemChecked(true);
			// The checked state is updated before the callback, so the listener already sees the
			// tapped tab as checked.
			if(mTopFilterBarOnClickLister != null){
				mTopFilterBarOnClickLister.distanceOnClick();
			}
			break;
		case R.id.item_view_type:
			resetItemChecked();
			mItemViewType.setItemChecked(true);
			if(mTopFilterBarOnClickLister != null){
				mTopFilterBarOnClickLister.typeOnClick();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Public so a caller can uncheck both tabs without a click.
	 */
	public void resetItemChecked(){
		mItemViewDistance.setItemChecked(false);
		mItemViewType.setItemChecked(false);
	}
	
	public void setTopFilterBarOnClickLister(
			TopFilterBarOnClickLister topFilterBarOnClickLister) {
		this.mTopFilterBarOnClickLister = topFilterBarOnClickLister;
	}

	public interface TopFilterBarOnClickLister{
		void distanceOnClick();
		void typeOnClick();
	}
}

/*
 * A filter tab made of a title and an arrow icon, both set by its checked state. When checked it
 * shows red text and an up arrow; when unchecked it shows dark text and a down arrow. Only
 * setItemChecked changes the state. A new view starts unchecked, with the down arrow set in
 * initViews.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class TopFilterItemView extends RelativeLayout {

	private TextView mTvItemTitle;
	
	private ImageView mIvItemArrow;
	
	/**
	 * Holds the last value passed to setItemChecked and is false until the first call.
	 */
	private boolean mIsChecked;
	
	private static final int COLOR_CHECKED = Color.parseColor("#ff6666");
	
	private static final int COLOR_NORMAL = Color.parseColor("#333333");
	
	public TopFilterItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TopFilterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopFilterItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflating with this view as the root attaches the layout to it and returns it, so the
		// lookups below search this view.
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_top_filter_item_view, this);
		mTvItemTitle = (TextView) rootLayout.findViewById(R.id.tv_item_title);
		mIvItemArrow = (ImageView) rootLayout.findViewById(R.id.iv_item_arrow);
		mIvItemArrow.setImageResource(R.drawable.rank_arrow_down);
	}

	public void setItemTitle(String title){
		mTvItemTitle.setText(title);
	}
	
	/**
	 * Returns the text currently shown, which may be a title set by TopFilterBar rather than the
	 * layout default.
	 */
	public String getItemTitle(){
		return mTvItemTitle.getText().toString();
	}
	
	public void setItemChecked(boolean isChecked){
		this.mIsChecked = isChecked;
		if(mIsChecked){
			mTvItemTitle.setTextColor(COLOR_CHECKED);
			mIvItemArrow.setImageResource(R.drawable.rank_arrow_up);
		}else{
			mTvItemTitle.setTextColor(COLOR_NORMAL);
			mIvItemArrow.setImageResource(R.drawable.rank_arrow_down);
		}
	}
	
	public boolean isItemChecked(){
		return mIsChecked;
	}
	
}

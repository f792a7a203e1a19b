/*
 * Labelled row with a left title and a right-hand value that starts out empty under a "请选择" hint.
 * Callers fill the value through setRightInfo, which switches the text to the info colour and then
 * notifies the optional OnTextChangeWatcher. The watcher only fires for changes made through that
 * method. getRightInfo reads the value back trimmed.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class CarInfoItemView extends RelativeLayout {
	
	private TextView mTvLeft;
	
	private TextView mTvRight;
	
	/**
	 * Package-private and null until setTextWatcher is called, and setRightInfo checks for null
	 * before notifying.
	 */
	OnTextChangeWatcher mOnTextChangeWatcher;
	
	private View mBottomLine;
	
	public CarInfoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CarInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CarInfoItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_car_info_item_view, this);
		mTvLeft = (TextView) rootLayout.findViewById(R.id.tv_left);
		mTvRight = (TextView) rootLayout.findViewById(R.id.tv_right);
		mTvRight.setHint("请选择");
		// The prompt colour is set only here, and setRightInfo replaces it with the info colour.
		mTvRight.setTextColor(context.getResources().getColor(R.color.txt_prompt_color));
		
		mBottomLine = rootLayout.findViewById(R.id.v_bottom_line);
		mBottomLine.setVisibility(View.VISIBLE);
	}
	
	public void setTextWatcher(OnTextChangeWatcher onTextChangeWatcher){
		mOnTextChangeWatcher = onTextChangeWatcher;
	}
	
	public void setLeftTitle(String title){
		mTvLeft.setText(title);
	}
	
	public void setRightInfo(String deviceInfo){
		mTvRight.setText(deviceInfo);
		// The colour switches on every call, including calls with empty text, and no method
		// restores the prompt colour.
		mTvRight.setTextColor(getContext().getResources().getColor(R.color.txt_info_color));
		
		if(mOnTextChangeWatcher != null){
			mOnTextChangeWatcher.onTextChange();
		}
	}

	public void hideBottomLine(){
		mBottomLine.setVisibility(View.GONE);
	}
	
	public String getRightInfo(){
		// Returns "" when no value has been set, because the hint is not part of the text.
		return mTvRight.getText().toString().trim();
	}
	
	public static interface OnTextChangeWatcher {
		
		public void onTextChange();
	}
	
}

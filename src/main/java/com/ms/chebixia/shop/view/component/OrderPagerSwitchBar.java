/*
 * Renders two radio tabs with an underline image that slides under the checked one. The RadioGroup
 * listener is the single path for every tab change. It notifies OnSwitchBarTabChanged with TAB_0
 * or TAB_1 before starting the underline animation, and mLastPosition carries the underline's
 * resting index from one animation to the next. All widths and offsets derive from the screen
 * width captured in initViews.
 */
package com.ms.chebixia.shop.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;

/**
 * Two-tab switch bar with a sliding underline under the checked tab. TAB_0 = 0 is the left button
 * and TAB_1 = 1 the right.
 */
@SuppressLint("ViewConstructor")
public class OrderPagerSwitchBar extends LinearLayout  {

	private RadioGroup mRadioGroup;
	private RadioButton mTabNotUse;
	private RadioButton mTabFinish;
	private RadioButton mTabNotComment;
	private RadioButton mTabWaitRefund;
	private ImageView mIvScroller;
	/**
	 * Tab the underline currently rests under; it is the start point of the next animation and is
	 * updated after each one starts.
	 */
	private int mLastPosition = 0;
	/**
	 * Set only for an Activity context; with any other context it stays 0, which makes the
	 * underline zero wide and all offsets 0.
	 */
	private int mScrrenWidth;
	public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
	private static final int ANIM_DURATION_MILLIS = 300;
	public OrderPagerSwitchBar(Context context) {
		super(context);
		initViews(context);
        
	}
	
	public OrderPagerSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		
	}
	
	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_order_pager_switch_bar, this);
		
		if(context instanceof Activity){
			mScrrenWidth = DensityUtil.getScreenWidth((Activity)context);
		}
		mRadioGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_tab);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Any id other than the two tab buttons is ignored.
				switch (id) {
				case R.id.rb_tab_not_use:
					if(mOnSwitchBarTabChanged != null){
						mOnSwitchBarTabChanged.onTabChanged(TAB_0);
					}
					startLineAnimation(TAB_0);
					break;
				case R.id.rb_tab_finished:
					if(mOnSwitchBarTabChanged != null){
						mOnSwitchBarTabChanged.onTabChanged(TAB_1);
					}
					startLineAnimation(TAB_1);
					break;
				}
				
			}
			
		});
		
		mTabNotUse = (RadioButton) rootLayout.findViewById(R.id.rb_tab_not_use);
		mTabFinish = (RadioButton) rootLayout.findViewById(R.id.rb_tab_finished);
		
		mIvScroller = (ImageView) rootLayout.findViewById(R.id.iv_scroller);

		// Width is half the screen so the line covers one tab; 2dp becomes the pixel height
		// through DensityUtil.
		LayoutParams params = new LayoutParams(mScrrenWidth/2,DensityUtil.dip2px(context, 2));
		mIvScroller.setLayoutParams(params);
		
	}
	
	public void setLeftTabBackGround(int id){
		mTabNotUse.setBackgroundResource(id);
	}
	
	public void setRightTabBackGround(int id){
		mTabFinish.setBackgroundResource(id);
	}
    private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

	public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged changed){
		mOnSwitchBarTabChanged = changed;
	}
    public interface OnSwitchBarTabChanged{
    	void onTabChanged(int index);
    }
    
    /**
     * Start and end offsets are index times half the screen width in integer arithmetic. On a
     * 720px screen, going back from TAB_1 to TAB_0 runs from 1*720/2 = 360 to 0. Fill-after keeps
     * the image at the end offset without moving its layout, so the next start must come from
     * mLastPosition.
     */
    private void startLineAnimation(int position){
    	LoggerUtil.i("tst", "startLineAnimation  position:" + position + "   mLastPosition:" + mLastPosition);
    	TranslateAnimation animation = new TranslateAnimation(mLastPosition*mScrrenWidth/2, mScrrenWidth * position/2, 0, 0);
        animation.setDuration(ANIM_DURATION_MILLIS);
        animation.setFillAfter(true);
        animation.setInterpolator(new OvershootInterpolator());
        mIvScroller.startAnimation(animation);
        mLastPosition = position;
    }
    
    /**
     * Selecting a button triggers the RadioGroup listener, which notifies and animates.
     * Re-selecting the tab that is already checked fires nothing, and values other than TAB_0 and
     * TAB_1 do nothing.
     */
    public void setTabChecked(int tab){
    	switch (tab) {
		case TAB_0:
			mTabNotUse.setChecked(true);
			
			break;
		case TAB_1:
			mTabFinish.setChecked(true);
			
			break;

		default:
			break;
		}
    }

	public void setTabLeftTitle(int resId) {
		mTabNotUse.setText(resId);
	}
	
	public void setTabRightTitle(int resId) {
		mTabFinish.setText(resId);
	}
	
	public void setSwitchEnable(boolean enabled){
		mTabNotUse.setEnabled(enabled);
		mTabFinish.setEnabled(enabled);
	}
}

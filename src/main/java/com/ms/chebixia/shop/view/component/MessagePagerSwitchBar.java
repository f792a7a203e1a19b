/*
 * Shows two radio tabs and slides a thin underline image beneath whichever one is checked.
 * Checking a tab, by touch or through setTabChecked, reaches the RadioGroup listener. The listener
 * first reports TAB_0 or TAB_1 to the registered OnSwitchBarTabChanged, then animates the
 * underline from mLastPosition to the new index. The underline width and every offset come from
 * mScrrenWidth, read once during inflation, so the bar behaves as if it spans the full screen
 * width.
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
 * Two-tab switch bar with a thin underline image that slides under the checked tab. Tab indices
 * are TAB_0 = 0 for the left button and TAB_1 = 1 for the right one.
 */
@SuppressLint("ViewConstructor")
public class MessagePagerSwitchBar extends LinearLayout  {

	private RadioGroup mRadioGroup;
	private RadioButton mTabNotUse;
	private RadioButton mTabFinish;
	private RadioButton mTabNotComment;
	private RadioButton mTabWaitRefund;
	private ImageView mIvScroller;
	/**
	 * Index of the tab the underline currently rests under; startLineAnimation uses it as the
	 * start offset and then overwrites it.
	 */
	private int mLastPosition = 0;
	/**
	 * Read only when the context is an Activity; otherwise it stays 0, so the underline gets zero
	 * width and every animation offset is 0.
	 */
	private int mScrrenWidth;
	public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
	private static final int ANIM_DURATION_MILLIS = 300;
	public MessagePagerSwitchBar(Context context) {
		super(context);
		initViews(context);
        
	}
	
	public MessagePagerSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		
	}
	
	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_message_pager_switch_bar, this);
		
		if(context instanceof Activity){
			mScrrenWidth = DensityUtil.getScreenWidth((Activity)context);
		}
		mRadioGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_tab);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Ids other than the two tab buttons get no callback and no animation.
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

		// Half the screen width, so the underline spans exactly one of the two tabs; the height is
		// 2dp converted to pixels.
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
     * Offsets are the tab index times half the screen width, in integer math. On a 1080px screen,
     * moving from TAB_0 to TAB_1 runs from 0*1080/2 = 0 to 1080*1/2 = 540. setFillAfter keeps the
     * image drawn at the end offset while its layout position never moves, which is why the next
     * run starts from mLastPosition rather than 0.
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
     * Checking a button goes through the RadioGroup listener, so the callback and the animation
     * follow. Checking the tab that is already checked changes nothing and fires neither, and any
     * other value is ignored.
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

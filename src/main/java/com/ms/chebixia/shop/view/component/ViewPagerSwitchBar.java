/*
 * Implements a two-tab switch: a RadioGroup with a left and a right RadioButton above a thin
 * scroller image that slides under the checked tab. A change of checked button, whether from a tap
 * or from setTabChecked, first notifies the optional listener and then animates the scroller from
 * mLastPosition to the new tab. The scroller's width and the distance it travels are both half of
 * mScrrenWidth. mScrrenWidth is measured only when the context is an Activity; otherwise it stays
 * 0, giving a scroller of zero width that never moves.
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
import com.ms.chebixia.shop.R;

@SuppressLint("ViewConstructor")
public class ViewPagerSwitchBar extends LinearLayout {

    /** 滚动条动画时长 */
    private static final int ANIM_DURATION_MILLIS = 300;

    /** 左侧Tab标识 */
    public static final int TAB_0 = 0;
    /** 右侧Tab标识 */
    public static final int TAB_1 = 1;

    /** Tab切换回调接口 */
    public interface OnSwitchBarTabChanged {
        /**
         * Receives TAB_0 for the left tab or TAB_1 for the right one.
         */
        void onTabChanged(int tabInt);
    }

    /** RadioGroup组件 */
    private RadioGroup mRadioGroup;
    /** 左侧RadioButton */
    private RadioButton mTabLeft;
    /** 右侧RadioButton */
    private RadioButton mTabRight;
    
    /** 滚动条ImageView */
    private ImageView mIvScroller;

    /** Tab切换回调 */
    private OnSwitchBarTabChanged mOnSwitchBarTabChanged;
    
    /** 上次位置 */
    private int mLastPosition = 0;
    
    /** 屏幕宽度 */
    private int mScrrenWidth;

    public ViewPagerSwitchBar(Context context) {
        super(context);
        initViews(context);
    }

    public ViewPagerSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViewPagerSwitchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /** 初始化控件和布局 */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.component_view_pager_switch_bar, this);
        // With a non-Activity context, mScrrenWidth stays 0, and the width and animation offsets
        // below all become 0.
        if(context instanceof Activity){
            mScrrenWidth = DensityUtil.getScreenWidth((Activity)context);
        }

        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The listener only fires when the checked button actually changes;
                        // checking an already-checked tab fires nothing. The callback runs before
                        // the animation starts.
                        switch (checkedId) {
                        case R.id.rb_tab_left:
                            if (mOnSwitchBarTabChanged != null) {
                                mOnSwitchBarTabChanged.onTabChanged(TAB_0);
                            }
                            startLineAnimation(TAB_0);
                            break;
                        case R.id.rb_tab_right:
                            if (mOnSwitchBarTabChanged != null) {
                                mOnSwitchBarTabChanged.onTabChanged(TAB_1);
                            }
                            startLineAnimation(TAB_1);
                            break;
                        }

                    }
                });

        mTabLeft = (RadioButton) view.findViewById(R.id.rb_tab_left);
        mTabRight = (RadioButton) view.findViewById(R.id.rb_tab_right);
        
        mIvScroller = (ImageView)view.findViewById(R.id.iv_scroller);
        
        // The scroller is half the screen wide and 2dp tall; for example, a 1080px screen gives a
        // 540px bar.
        LayoutParams param = new LayoutParams(mScrrenWidth/2,DensityUtil.dip2px(context, 2));
        mIvScroller.setLayoutParams(param);

    }

    /**
     * 设置tab状态切换回调接口
     * 
     * @param listener
     */

    public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged listener) {
        mOnSwitchBarTabChanged = listener;
    }
    
    private void startLineAnimation(int index) {
        // Moves from mLastPosition*W/2 to index*W/2 with integer math, multiplying before
        // dividing; for example, W=1080 going from tab 0 to tab 1 slides from 0 to 540, and W=1081
        // gives 540 too.
        TranslateAnimation ta = new TranslateAnimation(mLastPosition*mScrrenWidth/2, index*mScrrenWidth/2, 0.0f, 0.0f);

        ta.setDuration(ANIM_DURATION_MILLIS);
        // fillAfter keeps the scroller at its end offset; without it, the bar would snap back
        // under the left tab while mLastPosition still pointed right.
        ta.setFillAfter(true);
        // The overshoot interpolator makes the bar pass its target briefly before settling.
        ta.setInterpolator(new OvershootInterpolator());

        mIvScroller.startAnimation(ta);
        // Recording the new tab makes the next animation start where this one ends.
        mLastPosition = index;
    }

    /**
     * 设置tab选中
     * 
     * @param tabItem
     */
    public void setTabChecked(int tabItem) {
        // Values other than TAB_0 and TAB_1 are ignored. Checking a button triggers the RadioGroup
        // listener, which notifies and animates.
        switch (tabItem) {
        case TAB_0:
            mTabLeft.setChecked(true);
            break;
        case TAB_1:
            mTabRight.setChecked(true);
            break;
        default:
            break;
        }

    }

    /**
     * 设置左边tab文本
     * 
     * @param strId
     */
    public void setTabLeftTitle(int strId) {
        mTabLeft.setText(strId);
    }

    public void setTabLeftTitle(String left) {
        mTabLeft.setText(left);
    }

    /**
     * 设置右边tab文本
     * 
     * @param strId
     */
    public void setTabRightTitle(int strId) {
        mTabRight.setText(strId);
    }

    public void setTabRightTitle(String right) {
        mTabRight.setText(right);
    }

    /**
     * Disabling blocks taps only; setTabChecked can still switch tabs programmatically.
     */
    public void setSwitchEnable(boolean clickAble) {
        mTabLeft.setEnabled(clickAble);
        mTabRight.setEnabled(clickAble);
    }

}

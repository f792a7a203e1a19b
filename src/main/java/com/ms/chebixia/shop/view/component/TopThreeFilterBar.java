/*
 * Builds a three-option sort bar whose items are titled nearest distance, lowest price and highest
 * rating, and keeps one of them marked as the active sort. Construction inflates the layout into
 * the bar, looks up the three TopFilterItemView children, gives each a title and routes their
 * clicks to onClick. On a click, onClick unchecks all three items, checks the tapped one and calls
 * the matching listener method. Tapping the item that is already checked does nothing.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.chebixia.shop.R;

/**
 * 排序组件类
 *
 */
public class TopThreeFilterBar extends RelativeLayout implements View.OnClickListener{

    /** 排序条目点击事件 */
    public interface TopFilterBarOnClickLister{
        void distanceOnClick();
        void priceOnClick();
        void gradeOnClick();
    }

    /**
     * Optional callback, which may be null. When it is null, taps still move the check mark but
     * nothing is notified. The setter can replace it at any time.
     */
    private TopFilterBarOnClickLister mTopFilterBarOnClickLister;
    
    private TopFilterItemView mItemViewDistance;
    private TopFilterItemView mItemViewPrice;
    private TopFilterItemView mItemViewGrade;

    public TopThreeFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    public TopThreeFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public TopThreeFilterBar(Context context) {
        super(context);
        initViews(context);
    }
    
    /** 初始化布局操作 */
    private void initViews(Context context){
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, which is why the findViewById calls below can find the items on this
        // view.
        LayoutInflater.from(context).inflate(R.layout.component_top_three_filter_bar
                , this);
        
        mItemViewDistance = (TopFilterItemView)findViewById(R.id.item_view_distance);
        mItemViewDistance.setItemTitle("距离最近");
        mItemViewDistance.setOnClickListener(this);
        // Distance starts checked, so the first tap on it is ignored and the listener is never
        // told about this default choice.
        mItemViewDistance.setItemChecked(true);//默认选中
        
        
        mItemViewPrice = (TopFilterItemView)findViewById(R.id.item_view_price);
        mItemViewPrice.setItemTitle("价格最低");
        mItemViewPrice.setOnClickListener(this);
        
        mItemViewGrade = (TopFilterItemView)findViewById(R.id.item_view_grade);
        mItemViewGrade.setItemTitle("评分最高");
        mItemViewGrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_view_distance:
            // This guard makes a repeat tap on the checked item a no-op, so the listener only
            // hears about real changes of sort.
            if(!mItemViewDistance.isItemChecked()){
                // The reset must come before the new check; swapped, it would clear the item just
                // checked and leave none selected.
                resetItemChecked();
                mItemViewDistance.setItemChecked(true);
                if(mTopFilterBarOnClickLister != null) mTopFilterBarOnClickLister.distanceOnClick();
            }
            break;
        case R.id.item_view_price:
            if(!mItemViewPrice.isItemChecked()){
                resetItemChecked();
                mItemViewPrice.setItemChecked(true);
                if(mTopFilterBarOnClickLister != null) mTopFilterBarOnClickLister.priceOnClick();
            }
            break;
        case R.id.item_view_grade:
            if(!mItemViewGrade.isItemChecked()){
                resetItemChecked();
                mItemViewGrade.setItemChecked(true);
                if(mTopFilterBarOnClickLister != null) mTopFilterBarOnClickLister.gradeOnClick();
            }
            break;
        }
    }

    private void resetItemChecked(){
        mItemViewDistance.setItemChecked(false);
        mItemViewPrice.setItemChecked(false);
        mItemViewGrade.setItemChecked(false);
    }
    
    /**
     * Replaces any earlier listener; passing null silences callbacks without stopping the check
     * mark from moving.
     */
    public void setTopFilterBarOnClickLister(TopFilterBarOnClickLister lister){
        mTopFilterBarOnClickLister = lister;
    }
}

/*
 * Action bar for the insurance price screen with a title and a middle text. Each can be set from
 * literal text or a string resource id and can take its own click listener. initViews runs in
 * every constructor, so both text views exist before any setter is called.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class InsurancePriceActionBar extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mTvMiddle;

    public InsurancePriceActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public InsurancePriceActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InsurancePriceActionBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root makes rootLayout the bar itself, so the lookups search the
        // inflated children.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_insurance_price_layout, this);
        mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
        mTvMiddle = (TextView) rootLayout.findViewById(R.id.tv_middle);
    }

    public void setActionBarTitle(String strTitle) {
        mTvTitle.setText(strTitle);
    }

    public void setActionBarTitle(int idTitle) {
        mTvTitle.setText(idTitle);
    }

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        mTvTitle.setOnClickListener(onClickListener);
    }

    public void setMiddleTitle(String strTitle) {
        mTvMiddle.setText(strTitle);
    }

    /**
     * Resource-id overload; the String version above sets the text as given.
     */
    public void setMiddleTitle(int idTitle) {
        mTvMiddle.setText(idTitle);
    }

    public void setMiddleOnClickListener(OnClickListener onClickListener) {
        mTvMiddle.setOnClickListener(onClickListener);
    }
}

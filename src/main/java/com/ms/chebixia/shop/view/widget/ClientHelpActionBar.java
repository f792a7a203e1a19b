/*
 * Action bar that inflates actionbar_client_help into itself and offers setters for a title text
 * and a right-hand image button. Every constructor calls initViews, so both child references are
 * set before any setter can run.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class ClientHelpActionBar extends RelativeLayout {

    private TextView mTvTitle;
    private ImageButton mImgBtnRight;

    public ClientHelpActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ClientHelpActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ClientHelpActionBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the layout to the bar, so rootLayout is the bar itself
     * and the lookups search the inflated children.
     */
    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_client_help, this);
        mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
        mImgBtnRight = (ImageButton) rootLayout.findViewById(R.id.img_btn_right);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setActionBarTitle(int title) {
        mTvTitle.setText(title);
    }

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        mTvTitle.setOnClickListener(onClickListener);
    }

    /**
     * Expects a drawable resource id.
     */
    public void setBtnRight(int img) {
    	mImgBtnRight.setImageResource(img);
    }

    public void setBtnRightOnClickListener(OnClickListener onClickListener) {
    	mImgBtnRight.setOnClickListener(onClickListener);
    }
    
}

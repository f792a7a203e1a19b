/*
 * General action bar with a title and one right-hand action, which is either a text button or an
 * image button. Both right-hand controls start hidden in initViews. setBtnRight shows the text
 * button and hides the image; setImageRight does the reverse. After any of these setters, at most
 * one of the two is visible.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class CommonActionBar extends RelativeLayout {

    private TextView mTvTitle;
    private Button mBtnRight;
    private ImageButton mImgBtnRight;

    public CommonActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonActionBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_common_layout, this);
        mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
        mImgBtnRight = (ImageButton) rootLayout.findViewById(R.id.img_btn_right);
        mImgBtnRight.setVisibility(GONE);
        mBtnRight = (Button) rootLayout.findViewById(R.id.btn_right);
        mBtnRight.setVisibility(GONE);
    }

    public void setActionBarTitle(String strTitle) {
        mTvTitle.setText(strTitle);
    }

    /**
     * Takes a string resource id; the String overload above sets literal text.
     */
    public void setActionBarTitle(int idTitle) {
        mTvTitle.setText(idTitle);
    }

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        mTvTitle.setOnClickListener(onClickListener);
    }

    public void setBtnRight(String strBtn) {
        mBtnRight.setVisibility(VISIBLE);
        mBtnRight.setText(strBtn);
        mImgBtnRight.setVisibility(GONE);
    }

    /**
     * Same as the String version, but resolves the label from a string resource id.
     */
    public void setBtnRight(int res) {
        mBtnRight.setVisibility(VISIBLE);
        mBtnRight.setText(res);
        mImgBtnRight.setVisibility(GONE);
    }

    public void setBtnRightOnClickListener(OnClickListener onClickListener) {
        mBtnRight.setOnClickListener(onClickListener);
    }
    
    /**
     * Affects only the text button; the image button's enabled state is unchanged.
     */
    public void setBtnRightEnable(boolean enabled) {
        mBtnRight.setEnabled(enabled);
    }

    /**
     * Expects a drawable resource id. Showing the image hides the text button, which keeps its
     * label and listener for a later setBtnRight.
     */
    public void setImageRight(int resId) {
        mImgBtnRight.setVisibility(VISIBLE);
        mImgBtnRight.setImageResource(resId);
        mBtnRight.setVisibility(GONE);
    }

    public void setImageRightOnClickListener(OnClickListener onClickListener) {
        mImgBtnRight.setOnClickListener(onClickListener);
    }
}

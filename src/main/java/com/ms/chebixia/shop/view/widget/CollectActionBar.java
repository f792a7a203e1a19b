/*
 * Action bar for the favourites screen with two modes. Normal mode shows the title. Edit mode
 * shows a selection area holding a left button and a text filled by setHasSelected. initViews runs
 * in every constructor and hides the right button until setBtnRight supplies its label.
 * setEditMode and setNormalMode swap the visibility of the title and the selection layout.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class CollectActionBar extends RelativeLayout {

    private TextView mTvTitle;
    private Button mBtnRight;
    private TextView mTvSelected;
    private LinearLayout mLaySelect;
    private Button mBtnLeft;

    public CollectActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CollectActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CollectActionBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_collect_layout, this);
        mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
        mBtnRight = (Button) rootLayout.findViewById(R.id.btn_right);
        // Hidden until setBtnRight is called, which both shows it and sets its label.
        mBtnRight.setVisibility(GONE);
        mLaySelect = (LinearLayout) rootLayout.findViewById(R.id.mLaySelect);
        mBtnLeft = (Button) rootLayout.findViewById(R.id.btn_left);
        mTvSelected = (TextView) rootLayout.findViewById(R.id.mTvSelected);
    }

    public void setActionBarTitle(String strTitle) {
        mTvTitle.setText(strTitle);
    }

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
        mTvTitle.setOnClickListener(onClickListener);
    }

    public void setBtnRight(String strBtn) {
        mBtnRight.setVisibility(VISIBLE);
        mBtnRight.setText(strBtn);
    }

    public void setBtnRightOnClickListener(OnClickListener onClickListener) {
        mBtnRight.setOnClickListener(onClickListener);
    }
    
    /**
     * Keeps the title and the selection layout mutually exclusive; the listener goes to the left
     * button inside the selection area.
     */
    public void setEditMode(OnClickListener onclickListener) {
    	mTvTitle.setVisibility(GONE);
    	mLaySelect.setVisibility(VISIBLE);
    	mBtnLeft.setOnClickListener(onclickListener);
    }
    
    /**
     * Leaves the left button's listener in place, so a later setEditMode call simply replaces it.
     */
    public void setNormalMode() {
    	mTvTitle.setVisibility(VISIBLE);
    	mLaySelect.setVisibility(GONE);
    }

    public void setHasSelected(String selected) {
    	mTvSelected.setText(selected);
    }
    
    /**
     * Exposes the button so callers can change it beyond its label and listener, for example its
     * visibility.
     */
    public Button getBtnRight() {
    	return mBtnRight;
    }
}

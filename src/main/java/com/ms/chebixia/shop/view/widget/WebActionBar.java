/*
 * Custom title bar for a web screen: it inflates its layout into itself and exposes setters for a
 * title, a right image button and a share button. Each constructor runs initViews, which caches
 * the three child views in fields that every setter uses. The layout must therefore contain those
 * ids.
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

public class WebActionBar extends RelativeLayout {

    private TextView  mTvTitle;
    private ImageButton mImgBtnRight;
    private ImageButton mImgBtnShare;

    public WebActionBar(Context context) {
        super(context);
        initViews(context);
    }

    public WebActionBar(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
        initViews(context);
    }

    public WebActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    private void initViews (Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children to this RelativeLayout, and the
        // returned rootLayout is this view itself.
        View rootLayout = inflater.inflate(R.layout.actionbar_web, this);
        mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
        mImgBtnRight = (ImageButton)rootLayout.findViewById(R.id.img_btn_right);
        mImgBtnShare = (ImageButton) rootLayout.findViewById(R.id.img_btn_share);
    }
    public void setActionBarTitle(String title){mTvTitle.setText(title);}

    public void setActionBarTitleOnClickListener(OnClickListener onClickListener){mTvTitle.setOnClickListener(onClickListener);}

    /**
     * This sets the icon and also makes the button visible, so one call is enough to show it.
     */
    public void setBtnRight(int resourceId){mImgBtnRight.setImageResource(resourceId);mImgBtnRight.setVisibility(VISIBLE);}

    public void setBtnRightOnClickListener(OnClickListener onClickListener){mImgBtnRight.setOnClickListener(onClickListener);}

    public void setBtnShareOnClickListener(OnClickListener onClickListener){mImgBtnShare.setOnClickListener(onClickListener);}

    /**
     * Passing false uses GONE rather than INVISIBLE, so the hidden button takes no space in the
     * layout.
     */
    public void setShartBtnVisible(boolean visible){
        if (visible) mImgBtnShare.setVisibility(VISIBLE);
        else  mImgBtnShare.setVisibility(GONE);
    }
}

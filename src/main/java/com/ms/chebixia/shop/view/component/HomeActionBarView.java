/*
 * Home-screen top bar with a city label, a search title that opens SearchActivity when tapped, a
 * user-centre zone, and a new-message badge. Taps on the city and the user-centre zone go to
 * listeners that callers supply, while the search tap is handled inside the bar. The badge starts
 * hidden and is toggled with showNewsMsgIcon and hideNewsMsgIcon.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.ui.activity.search.SearchActivity;

public class HomeActionBarView extends RelativeLayout {

    private TextView mTvCity;

    private TextView mTxtSearchView;

    private ViewGroup mVgUserCenter;

    private ImageView mIvMsgNew;

    public HomeActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HomeActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeActionBarView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_home_actionbar_view, this);

        mTvCity = (TextView) rootLayout.findViewById(R.id.tv_city);
        mVgUserCenter = (ViewGroup) rootLayout.findViewById(R.id.rl_user_center_zone);
        mIvMsgNew = (ImageView) rootLayout.findViewById(R.id.iv_msg_new);

        // Looked up on this view instead of rootLayout. Both are the same view, since inflate
        // attached the layout to this.
        mTxtSearchView = (TextView) findViewById(R.id.tv_title);
        mTxtSearchView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the bar must be built with an Activity
                // context, or the tap throws a ClassCastException.
                ActivityUtil.next((Activity) getContext(), SearchActivity.class);
            }
        });

        // The badge is hidden at start and only appears after showNewsMsgIcon.
        mIvMsgNew.setVisibility(View.GONE);
    }

    public void setBtnCityOnClickListener(OnClickListener onClickListener) {
        mTvCity.setOnClickListener(onClickListener);
    }

    public void setBtnCity(String city) {
        mTvCity.setText(city);
    }

    public void setMsgBtnClickListener(OnClickListener onClickListener) {
        // The listener is attached to the whole user-centre zone, not to the badge image.
        mVgUserCenter.setOnClickListener(onClickListener);
    }

    public void showNewsMsgIcon() {
        mIvMsgNew.setVisibility(View.VISIBLE);
    }

    public void hideNewsMsgIcon() {
        mIvMsgNew.setVisibility(View.GONE);
    }
}

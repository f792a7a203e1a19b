/*
 * Shows the home-page bar with a member-card summary and an appointment summary. initViews sets
 * the defaults: count and money zones hidden, the no-card prompt visible, the appointment zone
 * hidden and the no-appointment prompt visible. setUserCard stores the HomeInfo that the card-zone
 * click later reads, and switches the card zones. setYuyueData swaps the two appointment zones.
 * Tapping the booking text does nothing until the host passes a listener through
 * setTvBookingOnClickListener. Click handlers cast getContext() to Activity, so the bar must be
 * inflated with an Activity context.
 */
package com.ms.chebixia.shop.view.component.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.index.HomeInfo;
import com.ms.chebixia.shop.http.entity.index.UserCard;
import com.ms.chebixia.shop.http.entity.index.Yuyue;
import com.ms.chebixia.shop.ui.activity.order.YuyueListActivity;
import com.ms.chebixia.shop.ui.activity.vip.MyVipCardsActivity;
import com.ms.chebixia.shop.ui.activity.vip.VipCardListActivity;

/**
 * 会员卡及预约Bar
 */
public class SaleCountBar extends RelativeLayout {
    private ViewGroup mVipZone;//会员卡
    private ViewGroup mVipZoneCount;//会员卡次数
    private TextView mTvVipCount;//次数
    private TextView mTvVipCountType;//次数-类型
    private ViewGroup mVipZoneMoeny;//会员卡金额
    private TextView mTvVipMoney;//金额
    private ViewGroup mNoneVipZone;//无会员显示文案
    private TextView mTvBooking;//预约
    private ViewGroup mYuyueZone;//预约区块
    private TextView mTvYuyueCount;//预约数量
    private TextView mTvYuyueName;//预约名称

    private ViewGroup mNoneYuyueZone;//无预约显示文案
    private UserCard mUserCard;
    private HomeInfo mHomeInfo;//首页数据

    public SaleCountBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public SaleCountBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public SaleCountBar(Context context) {
        super(context);
        this.initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_sale_count_bar, this);
        //////////会员卡/////////////
        mVipZone = (ViewGroup) this.findViewById(R.id.rl_vip_zone);
        mVipZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setUserCard has run, this opens the card list, matching the default
                // no-card prompt. Any nonzero flag opens the user's own cards, while setUserCard
                // shows card details only for a flag of exactly 1.
                if (mHomeInfo != null && 0 != mHomeInfo.getIsCardUser()) {
                    // Both navigation branches cast the context to Activity, which throws
                    // ClassCastException if the bar was built with a non-Activity context.
                    ActivityUtil.next((Activity) getContext(), MyVipCardsActivity.class);
                } else {
                    ActivityUtil.next((Activity) getContext(), VipCardListActivity.class);
                }

            }
        });
        // The card count and money zones start hidden and the no-card prompt starts shown, so a
        // bar that never gets setUserCard reads as "no card".
        mVipZoneCount = (ViewGroup) this.findViewById(R.id.ll_vip_count);
        mVipZoneCount.setVisibility(GONE);
        mTvVipCount = (TextView) this.findViewById(R.id.tv_vip_count);
        mTvVipCountType = (TextView) this.findViewById(R.id.tv_vip_count_type);
        mVipZoneMoeny = (ViewGroup) this.findViewById(R.id.ll_vip_money);
        mVipZoneMoeny.setVisibility(GONE);
        mTvVipMoney = (TextView) this.findViewById(R.id.tv_vip_money);
        mNoneVipZone = (ViewGroup) this.findViewById(R.id.ll_none_vip);
        mNoneVipZone.setVisibility(VISIBLE);
        mTvBooking = (TextView) this.findViewById(R.id.tv_booking);
        ////////预约/////////
        mYuyueZone = (ViewGroup) this
                .findViewById(R.id.ll_yuyue_zone);
        // The appointment zone stays hidden until setYuyueData gets data with a non-zero id.
        mYuyueZone.setVisibility(GONE);
        mYuyueZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.next((Activity) getContext(), YuyueListActivity.class);
            }
        });
        mTvYuyueCount = (TextView) this.findViewById(R.id.tv_yuyue_count);
        mTvYuyueName = (TextView) this.findViewById(R.id.tv_yuyue_name);
        mNoneYuyueZone = (ViewGroup) this.findViewById(R.id.ll_none_yuyue);
        mNoneYuyueZone.setVisibility(VISIBLE);
        // Setting even an empty listener makes the prompt clickable, so taps on it are handled
        // here and lead nowhere.
        mNoneYuyueZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置预约展示信息
     *
     * @param mYuyueData 预约数据
     */
    public void setYuyueData(Yuyue mYuyueData) {
        // A null argument and an id of 0 both fall back to the no-appointment prompt. For example,
        // id 12 with orderCnt 3 shows "3" and the name, and hides the prompt.
        if (mYuyueData != null) {
            if (mYuyueData.getId() != 0L) {
                mTvYuyueCount.setText(String.valueOf(mYuyueData.getOrderCnt()));
                mTvYuyueName.setText(mYuyueData.getName());
                mYuyueZone.setVisibility(VISIBLE);
                mNoneYuyueZone.setVisibility(GONE);
            } else {
                mYuyueZone.setVisibility(GONE);
                mNoneYuyueZone.setVisibility(VISIBLE);
            }
        } else {
            mYuyueZone.setVisibility(GONE);
            mNoneYuyueZone.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置用户卡号展示
     *
     * @param homeInfo
     */
    public void setUserCard(HomeInfo homeInfo) {
        // homeInfo is dereferenced at once, so null throws. When isCardUser is 1, getUserCard()
        // must be non-null as well. The HomeInfo is stored before branching so the card-zone click
        // sees the latest flag.
        mUserCard = homeInfo.getUserCard();
        mHomeInfo = homeInfo;
        int isCardUser = homeInfo.getIsCardUser();
        // Only a flag of exactly 1 shows card details; 0, 2 or any other value shows the no-card
        // prompt.
        if (isCardUser == 1) {
            int consumeCategory = mUserCard.getConsumeCategory();
            float consumeCount = mUserCard.getConsumeCount();
            String consumeType = mUserCard.getConsumeType();
            // A count card truncates the float to int, so 5.7 shows "5". Every other category is
            // treated as a money card, where String.valueOf prints the float as is, so 120f shows
            // "120.0".
            if (UserCard.CATEGORY_TYPE_COUNT == consumeCategory) {//次数卡
                mTvVipCount.setText(String.valueOf((int) consumeCount));
                mTvVipCountType.setText(consumeType);
                mVipZoneCount.setVisibility(VISIBLE);
                mVipZoneMoeny.setVisibility(GONE);
                mNoneVipZone.setVisibility(GONE);
            } else {
                //金额卡
                mTvVipMoney.setText(String.valueOf(consumeCount));
                mVipZoneCount.setVisibility(GONE);
                mVipZoneMoeny.setVisibility(VISIBLE);
                mNoneVipZone.setVisibility(GONE);
            }
        } else {
            mVipZoneCount.setVisibility(GONE);
            mVipZoneMoeny.setVisibility(GONE);
            mNoneVipZone.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置预约监听
     *
     * @param onClickListener
     */
    public void setTvBookingOnClickListener(OnClickListener onClickListener) {
        // Replaces any listener set before; this class gives the booking text no default action.
        mTvBooking.setOnClickListener(onClickListener);
    }
}

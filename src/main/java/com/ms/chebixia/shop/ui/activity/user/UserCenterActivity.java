/*
 * Shows the signed-in user's profile header, coin and collection counts and a list of entry rows
 * that open other screens, and keeps them current while the screen lives. onCreate finds the views
 * and fills the header from the application's cached UserInfo, then registers a local broadcast
 * receiver, then fetches the user center figures from the server. The receiver re-runs the header
 * fill and the fetch, or clears everything on logout, for the app-wide user events it listens for.
 * Row clicks pass through one login check, so logged-out users are sent to the login screen
 * instead of the chosen page.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.UserCenterData;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.shop.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.shop.utils.ImageUtil;
import com.ms.chebixia.shop.view.component.PullToZoomScrollView;
import com.ms.chebixia.shop.view.component.UserCenterBarItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header block: it is handed to the pull-to-zoom scroll view as its zoom view, gets a blurred
     * copy of the avatar as its background on login, and is reset to plain white on logout.
     */
    private RelativeLayout mRLUserHeaderView;

    private LinearLayout mLLUserButtomBar;

    /**
     * Copied from TApplication each time onUserLogin runs, so it reflects the cached user at that
     * moment rather than a live reference kept up to date here.
     */
    private UserInfo mUserInfo;

    private ImageView mImageUserHeaderView;

    private LinearLayout mLLUserScoreView;

    private LinearLayout mLLUserCollectView;

    private TextView mTxtUserName;

    private ImageView mImageUserSexView;

    private TextView mTxtUserScore;

    private TextView mTxtUserCollect;

    private UserCenterBarItem mMyCarView;

    private UserCenterBarItem mMyCouponView;

    private UserCenterBarItem mMyOrderView;

    private UserCenterBarItem mChangeView;

    private UserCenterBarItem mShareInviteCodeView;

    private UserCenterBarItem mSettingView;

    private UserCenterBarItem mCallView;

    private UserCenterBarItem mMyMessageView;

    /**
     * Kept in a field so that onDestroy unregisters the same instance that was registered in
     * onCreate.
     */
    private BroadcastReceiver mUserStatuChangeReceiver;

    /**
     * Set to this in onCreate and cast back to Activity by the customer service row's click
     * handler.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoggerUtil.i(TAG, "onCreate .....");
        // setContentView must come before initViews, since findViewById returns null until the
        // layout is inflated. The receiver is registered only after the views exist, because its
        // handlers write to them.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_user_center);
        initViews();
        registUserStatuChangeBroadCastReciver();
        httpRequestUserCenterData();
    }

    /**
     * 获取个人中心数据
     */
    private void httpRequestUserCenterData() {
        // When logged out no request is made, and the score, collection and message labels keep
        // whatever values they already show.
        if (TApplication.getInstance().isUserLogin()) {
            GetUserCenterDataTask getUserCenterDataTask = new GetUserCenterDataTask();
            getUserCenterDataTask.setBeanClass(UserCenterData.class);
            getUserCenterDataTask.setCallBack(new IHttpResponseHandler<UserCenterData>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, UserCenterData result) {
                    // The result is stored on the application object before any label is changed,
                    // so other screens can read the latest figures from there.
                    TApplication.getInstance().setUserCenterData(result);
                    mTxtUserScore.setText(result.getIntegral() + "");
                    mTxtUserCollect.setText(result.getUserCollection() + "");
                    // An isRead value of exactly 1 clears the message row's right-hand label. Any
                    // other value, for example 0, shows the txt_user_new_message string in red.
                    if (result.getIsRead() == 1) {
                        LoggerUtil.i(TAG, "new message" + result);
                        mMyMessageView.setRightText("",
                                getResources().getColor(R.color.txt_common_red_color));
                    }
                    else {
                        mMyMessageView.setRightText(getString(R.string.txt_user_new_message),
                                getResources().getColor(R.color.txt_common_red_color));
                        LoggerUtil.i(TAG, "not new message" + result);
                    }
                    // Maps the server status to the hint beside the My Cars row: 1 and 2 use
                    // string resources, 3 and 4 use literal texts about the driving licence
                    // review, and any other value, such as 0 or 5, clears the hint.
                    switch (result.getStatus()) {
                        case 1:
                            mMyCarView.setRightText(getString(R.string.txt_user_not_add_car),
                                    getResources().getColor(R.color.txt_common_red_color));
                            break;
                        case 2:
                            mMyCarView.setRightText(getString(R.string.txt_user_not_upload),
                                    getResources().getColor(R.color.txt_common_red_color));
                            break;
                        case 3:
                            mMyCarView.setRightText("行驶证审核未通过",
                                    getResources().getColor(R.color.txt_common_red_color));
                            break;
                        case 4:
                            mMyCarView.setRightText("行驶证审核中",
                                    getResources().getColor(R.color.txt_common_red_color));
                            break;
                        default:
                            mMyCarView.setRightText("",
                                    getResources().getColor(R.color.txt_common_red_color));
                            break;
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(int statusCode, String error) {
                }
            });
            getUserCenterDataTask.doGet(mContext);
        }

    }

    /**
     * 注册用户登录状态变化广播
     */
    private void registUserStatuChangeBroadCastReciver() {
        mUserStatuChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intnet) {
                LoggerUtil.i(TAG, "onReceive getAction:" + intnet.getAction());
                // Both login success and user info change refresh the header from the cached
                // UserInfo and then request fresh figures, because either one can change the name,
                // avatar and counts.
                if ("user_login_success".equals(intnet.getAction())) {//登录成功
                    onUserLogin();
                    httpRequestUserCenterData();
                }
                else if ("user_info_change".equals(intnet.getAction())) {//用户信息更改
                    onUserLogin();
                    httpRequestUserCenterData();
                }
                else if ("user_logout_success".equals(intnet.getAction())) {//登出
                    onUserLogout();
                }
                // This is a separate if rather than another else-if, but the actions it tests
                // never equal the three above, so each broadcast takes only one path. These events
                // only change server-side figures, so they re-request data without touching the
                // header.
                if ("user_car_info_change"
                        .equals(intnet.getAction())
                        || "user_collect_change"
                        .equals(intnet.getAction()) ||
                    "user_message_count_change"
                        .equals(intnet.getAction()) ||
                    "user_coin_change"
                        .equals(intnet.getAction())) {
                    httpRequestUserCenterData();
                }
            }
        };
        // The filter decides which actions reach onReceive. Registration is through
        // LocalBroadcastManager, so only broadcasts sent inside this app's process through the
        // same manager are delivered.
        IntentFilter filter = new IntentFilter("user_login_success");
        filter.addAction("user_logout_success");
        filter.addAction("user_info_change");
        filter.addAction("user_collect_change");
        filter.addAction("user_car_info_change");
        filter.addAction("user_order_changed");//订单状态变化
        filter.addAction("user_message_count_change");//用户消息个数变化
        filter.addAction("user_coin_change");//金币变化
        LocalBroadcastManager.getInstance(this).registerReceiver(mUserStatuChangeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate. Without it the manager would keep holding
        // the receiver, and with it this activity and its views, after destroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserStatuChangeReceiver);
    }

    private void initViews() {
        mImageUserHeaderView = (ImageView) findViewById(R.id.iv_header);
        mRLUserHeaderView = (RelativeLayout) findViewById(R.id.rl_user_header);
        mLLUserButtomBar = (LinearLayout) findViewById(R.id.ll_user_bottom);
        mTxtUserName = (TextView) findViewById(R.id.tv_name);
        mImageUserSexView = (ImageView) findViewById(R.id.iv_sex);
        mLLUserScoreView = (LinearLayout) findViewById(R.id.ll_score);
        // The coin area opens the shared WebActivity with a page URL and title in the bundle.
        // Unlike the rows below, it does not go through the login check in onClick.
        mLLUserScoreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bd = new Bundle();
                bd.putString("url", ServerUrl.URL_MONEY);
                bd.putString("title", "金币");
                ActivityUtil.next(UserCenterActivity.this, WebActivity.class, bd);
            }
        });
        mTxtUserScore = (TextView) findViewById(R.id.tv_score);//积分

        mLLUserCollectView = (LinearLayout) findViewById(R.id.ll_user_collect);//我的收藏
        // Each view registered with this as its listener is routed through the onClick switch by
        // its view id, so its id must appear there to navigate anywhere.
        mLLUserCollectView.setOnClickListener(this);
        mTxtUserCollect = (TextView) findViewById(R.id.tv_user_collect);

        mMyCarView = (UserCenterBarItem) findViewById(R.id.item_my_car);
        mMyCarView.setIconAndName(R.drawable.my_icon_car, getString(R.string.txt_my_cars));
        mMyCarView.setOnClickListener(this);

        mMyCouponView = (UserCenterBarItem) findViewById(R.id.view_my_coupon);
        mMyCouponView.setIconAndName(R.drawable.my_icon_coupon, getString(R.string.txt_my_coupon));
        mMyCouponView.setOnClickListener(this);

        mMyOrderView = (UserCenterBarItem) findViewById(R.id.view_my_order);
        mMyOrderView.setIconAndName(R.drawable.my_icon_order, getString(R.string.txt_my_order));
        mMyOrderView.setOnClickListener(this);

        mMyMessageView = (UserCenterBarItem) findViewById(R.id.view_my_message);
        mMyMessageView.setIconAndName(R.drawable.my_icon_msg, "我的消息");
        mMyMessageView.setOnClickListener(this);

        mChangeView = (UserCenterBarItem) findViewById(R.id.view_change);
        mChangeView.setIconAndName(R.drawable.my_icon_change, getString(R.string.txt_change));
        mChangeView.setOnClickListener(this);

        mShareInviteCodeView = (UserCenterBarItem) findViewById(R.id.view_share_invite_code);
        mShareInviteCodeView.setIconAndName(R.drawable.my_icon_change_share, getString(R.string.txt_share_invite_code));
        mShareInviteCodeView.setOnClickListener(this);

        mSettingView = (UserCenterBarItem) findViewById(R.id.view_setting);
        mSettingView.setIconAndName(R.drawable.my_icon_setting, getString(R.string.txt_setting));

        mCallView = (UserCenterBarItem) findViewById(R.id.view_call);
        // Customer service also opens WebActivity without a login check, and additionally passes
        // show_dial_btn set to true.
        mCallView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString("url", ServerUrl.URL_PROBLEM);
                bd.putString("title", "客服");
                bd.putBoolean("show_dial_btn", true);
                ActivityUtil.next((Activity) mContext, WebActivity.class, bd);
            }
        });
        mCallView.setIconAndName(R.drawable.my_icon_qa, getString(R.string.txt_call_service));

        // setZoomView ties the header layout to the scroll view's pull-to-zoom behaviour. The
        // scroll view itself is only kept as a local variable here.
        PullToZoomScrollView mScrollView = (PullToZoomScrollView) findViewById(R.id.sv_root);
        mScrollView.setZoomView(mRLUserHeaderView);

        // Runs last because it writes to the name, sex, avatar and bottom bar views found above.
        // It fills the header from whatever user is cached when the screen is created.
        onUserLogin();
    }

    /**
     * Returns the header and counters to the logged-out look: default avatar, the prompt text in
     * the title colour, the sex icon removed, a white header background, cleared row hints and
     * both counts reset to 0.
     */
    private void onUserLogout() {

        mImageUserHeaderView.setImageResource(R.drawable.default_avatar_consult);
        mTxtUserName.setText(R.string.txt_user_click_login);
        mTxtUserName.setTextColor(getResources().getColor(R.color.txt_title_color));
        mImageUserSexView.setVisibility(View.GONE);
        mRLUserHeaderView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        mMyMessageView.setRightText("");
        mMyCarView.setRightText("");
        mTxtUserScore.setText("0");
        mTxtUserCollect.setText("0");
    }

    /**
     * Reads the cached user and, only when one exists, fills the name, the sex icon and the
     * avatar. When the cache is null only the default avatar is set, and the name text is left as
     * it was.
     */
    private void onUserLogin() {
        mUserInfo = TApplication.getInstance().getUserInfo();
        if (mUserInfo != null) {

            mTxtUserName.setTextColor(getResources().getColor(R.color.txt_common_red_color));
            mTxtUserName.setText(mUserInfo.getName());
            mLLUserButtomBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff_alpha_60));
            mImageUserSexView.setVisibility(View.VISIBLE);
            // A sex value of 0 selects the female icon. Every other value, including unexpected
            // ones, selects the male icon.
            if (mUserInfo.getSex() == 0) {
                mImageUserSexView.setImageResource(R.drawable.my_icon_female);
            }
            else {
                mImageUserSexView.setImageResource(R.drawable.my_icon_male);
            }
            // An empty or null picture URL skips the network load and shows the default avatar
            // straight away.
            if (!TextUtils.isEmpty(mUserInfo.getPicUrl())) {
                LoggerUtil.i(TAG, "mUserInfo.getPicUrl()  :" + mUserInfo.getPicUrl());
                ImageLoader.getInstance().displayImage(mUserInfo.getPicUrl(), mImageUserHeaderView, ImageLoaderUtil.getNotShowDisplayImageOptions(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On a failed load the default avatar replaces whatever was in the avatar
                        // view, so a stale picture from an earlier user is not kept.
                        mImageUserHeaderView.setImageResource(R.drawable.default_avatar_consult);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap userHeader) {
                        // A completed load with a non-null bitmap is run through
                        // ImageUtil.BoxBlurFilter, and the resulting drawable becomes the header
                        // background behind the avatar.
                        if (userHeader != null) {
                            Drawable bd = ImageUtil.BoxBlurFilter(userHeader);
                            mRLUserHeaderView.setBackgroundDrawable(bd);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            else {
                mImageUserHeaderView.setImageResource(R.drawable.default_avatar_consult);
            }
        }
        else {
            mImageUserHeaderView.setImageResource(R.drawable.default_avatar_consult);
        }
    }

    @Override
    protected boolean isHideActionbar() {
        return true;
    }

    /**
     * 未登录时跳转登录，已登录时跳转编辑个人资料
     */
    public void onBtnLoginClick(View v) {
        LoggerUtil.i(TAG, "onBtnLoginClick");
        // The destination depends only on the login flag: logged out goes to LoginActivity, logged
        // in goes to EditMyInfoActivity.
        if (!TApplication.getInstance().isUserLogin()) {
            ActivityUtil.next(this, LoginActivity.class);
        }
        else {
            ActivityUtil.next(this, EditMyInfoActivity.class);
        }
    }

    public void onBtnSettingClick(View v) {
        ActivityUtil.next(this, SettingActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Checked once for every row that uses this listener, before looking at the id. While
        // logged out, any such click, including collections or orders, opens LoginActivity.
        if (!TApplication.getInstance().isUserLogin()) {
            ActivityUtil.next(this, LoginActivity.class);
        }
        else {
            // A view id not listed here, such as a row that was given this listener but no case,
            // is ignored without any navigation.
            switch (v.getId()) {
                case R.id.ll_user_collect:
                    ActivityUtil.next(this, CollectActivity.class);
                    break;
                case R.id.item_my_car:
                    ActivityUtil.next(this, MyCarsActivity.class);
                    break;
                case R.id.view_my_coupon:
                    ActivityUtil.next(this, MyCouponActivity.class);
                    break;
                case R.id.view_my_order:
                    ActivityUtil.next(this, OrderActivity.class);
                    break;
                case R.id.view_my_message:
                    ActivityUtil.next(this, MessageActivity.class);
                    break;
                case R.id.view_change:
                    ActivityUtil.next(this, ExChangeActivity.class);
                    break;
                case R.id.view_share_invite_code:
                    ActivityUtil.next(this, InviteCodeShareActivity.class);
                    break;
            }
        }
    }
}

/*
 * Builds the side menu of account entries. It inflates a fixed layout, sets each row's icon, label
 * and arrow, and sends most taps through one click handler that first redirects logged-out users
 * to the login screen. For logged-in users a tap opens the matching screen, the chat conversation
 * list, or a share popup that is created on first use and attaches a signed link to a social share
 * task. The host calls refreshUserInfo and httpRequestUserCenterData to fill the header and the
 * coin and garage rows from the application-wide user state. The stored context is cast to
 * Activity, and to MainActivity for sharing, so the menu must be placed inside that screen.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.index.UserGrade;
import com.ms.chebixia.shop.http.entity.user.UserCenterData;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.shop.ui.activity.MainActivity;
import com.ms.chebixia.shop.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.shop.ui.activity.user.EditMyInfoActivity;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.ui.activity.user.MyCouponActivity;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;
import com.ms.chebixia.shop.ui.activity.user.SettingActivity;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;
import com.ms.chebixia.shop.utils.Md5Util;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LeftMenu extends LinearLayout implements View.OnClickListener {

	private final static String TAG = LeftMenu.class.getSimpleName();

	private Context mContext;
	private View rootLayout;
	/**
	 * Header row showing the user's profile and grade; it is cleared with null when logged out.
	 */
	private UserCenterBarSubedItem mUserCenterBarSubedItem;
	/**
	 * Kept as fields, unlike the other rows, because refreshUserInfo and the user-center callback
	 * rewrite their right-hand text after construction.
	 */
	private LeftMenuBarItem mCoin;
	private LeftMenuBarItem mCar;

	/**
	 * Created on the first share tap and reused after that, so its listener and animation are set
	 * up only once.
	 */
	private ShareItemBar mShareItemBar;
	/**
	 * Overwritten on each share selection with the digest that is appended to the share link.
	 */
	private String sign;

	public LeftMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public LeftMenu(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;
		// Inflating with this as the root attaches the layout's children to the menu, so the
		// findViewById calls below search that inflated content.
		rootLayout = LayoutInflater.from(context).inflate(
				R.layout.layout_leftmenu, this);

		mUserCenterBarSubedItem = (UserCenterBarSubedItem) findViewById(R.id.view_person);
		mUserCenterBarSubedItem.setOnClickListener(this);

		/** 金币 */
		mCoin = (LeftMenuBarItem) findViewById(R.id.view_coin);
		mCoin.setIconAndName(R.drawable.my_icon_score, "我的金币");
		mCoin.setRightImage(R.drawable.icon_arrow);
		mCoin.setRightText("", getResources().getColor(
				R.color.txt_common_red_color));
		mCoin.setOnClickListener(this);
		// The coin row is fully set up but hidden; its click case and its text updates still run,
		// they just cannot be seen.
		mCoin.setVisibility(View.GONE);

		/** 订单 */
		LeftMenuBarItem mOrder = (LeftMenuBarItem) findViewById(R.id.view_order);
		mOrder.setIconAndName(R.drawable.my_icon_order, "我的订单");
		mOrder.setRightImage(R.drawable.icon_arrow);
		mOrder.setOnClickListener(this);

		/** 卡券 */
		LeftMenuBarItem mCoupon = (LeftMenuBarItem) findViewById(R.id.view_coupon);
		mCoupon.setIconAndName(R.drawable.my_icon_coupon, "我的卡券");
		mCoupon.setRightImage(R.drawable.icon_arrow);
		mCoupon.setOnClickListener(this);

		/** 车库 */
		mCar = (LeftMenuBarItem) findViewById(R.id.view_car);
		mCar.setIconAndName(R.drawable.my_icon_car, "我的车库");
		mCar.setRightImage(R.drawable.icon_arrow);
		mCar.setOnClickListener(this);

		/** 咨询记录 */
		LeftMenuBarItem mAsk = (LeftMenuBarItem) findViewById(R.id.view_ask);
		mAsk.setIconAndName(R.drawable.my_icon_consult, "咨询记录");
		mAsk.setRightImage(R.drawable.icon_arrow);
		mAsk.setOnClickListener(this);

		/** 分享 */
		LeftMenuBarItem itemShare = (LeftMenuBarItem) findViewById(R.id.view_share);
		itemShare.setIconAndName(R.drawable.my_icon_share, "分享本店");
		itemShare.setRightImage(R.drawable.icon_arrow);
		itemShare.setOnClickListener(this);

		/** 设置 */
		LeftMenuBarItem mSetting = (LeftMenuBarItem) findViewById(R.id.view_setting);
		mSetting.setIconAndName(R.drawable.my_icon_setting, "设置");
		mSetting.setRightImage(R.drawable.icon_arrow);
		// Settings uses its own listener rather than the shared handler, so it opens without a
		// login check.
		mSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				ActivityUtil.next((Activity) mContext, SettingActivity.class);

			}
		});

	}

	/**
	 * Any tap while logged out goes to login, whichever row was tapped. Ids not listed in the
	 * switch do nothing.
	 */
	@Override
	public void onClick(View view) {
		if (!TApplication.getInstance().isUserLogin()) {
			ActivityUtil.next((Activity) mContext, LoginActivity.class);
		} else {
			// The bundle is only filled for the coin row, where WebActivity reads its "url" and
			// "title" keys.
			Bundle bd = new Bundle();
			switch (view.getId()) {
			case R.id.view_share:
				itemShareOnClick();
				break;
			case R.id.view_person:
				if (TApplication.getInstance().isUserLogin()) {

					ActivityUtil.next((Activity) mContext,
							EditMyInfoActivity.class);
				} else {
					ActivityUtil.next((Activity) mContext, LoginActivity.class);
				}
				break;
			case R.id.view_coin:
				bd.putString("url", ServerUrl.URL_MONEY);
				bd.putString("title", "金币");
				ActivityUtil.next((Activity) mContext, WebActivity.class, bd);
				break;
			case R.id.view_order:
				ActivityUtil.next((Activity) mContext, OrderActivity.class);
				break;
			case R.id.view_coupon:
				ActivityUtil.next((Activity) mContext, MyCouponActivity.class);
				break;
			case R.id.view_car:
				ActivityUtil.next((Activity) mContext, MyCarsActivity.class);
				break;
			case R.id.view_ask:
				if (TApplication.getInstance().isUserLogin()) {

					RongIM.getInstance().startConversationList(mContext);
				} else {
					ActivityUtil.next((Activity) mContext, LoginActivity.class);
				}
				break;
			}
		}
	}

	/**
	 * 分享本店
	 * */
	private void itemShareOnClick() {
		// The popup is built and shown on first use. Later taps toggle it between shown and
		// dismissed.
		LoggerUtil.d(TAG, "itemShareOnClick");

		if (mShareItemBar == null) {
			initPopuWindow(mContext);
			showSharePopWindow(mContext);
		} else {
			if (mShareItemBar.isShowing()) {
				mShareItemBar.dismiss();
			} else {
				showSharePopWindow(mContext);
			}
		}
	}

	/**
	 * Wires the popup's choices. Positions 0 to 4 each share the same default-avatar image, title
	 * and link through a different channel, and any other position only builds and logs the link.
	 */
	private void initPopuWindow(Context context) {
		mShareItemBar = new ShareItemBar(context);
		mShareItemBar.setOnSubActionListener(new ShareItemBar.OnSubActionListener() {

			@Override
			public void onSelected(int position) {
				// The link is built as the share URL plus "?id=" and the enterprise id plus
				// "&sign=" plus the digest. With enterprise id 42, the digest covers
				// "enterpriseId=42" followed by the fixed operation suffix.
				String shareURL = ServerUrl.URL_SHARE_APP + "?id="
						+ TApplication.getInstance().getEnterpriseId() + "&sign=";

				StringBuffer buffer = new StringBuffer();
				buffer.append("enterpriseId=")
						.append(TApplication.getInstance().getEnterpriseId())
						.append("&&oper=share@yangche");
				String str = buffer.toString();
				// The digest is computed from the platform-default byte encoding of the string, so
				// it depends only on the enterprise id.
				sign = Md5Util.getMessageDigest(str.getBytes());
				shareURL = shareURL + sign;
				LoggerUtil.e(TAG, "shareUrl: " + shareURL);
				// The title reads the enterprise name from the application state, so enterprise
				// data must already be loaded before a share is picked.
				switch (position) {
				case 0:
					new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar),
							"我发现一家好店——" + TApplication.getInstance().getEnterpriseData().getName() + ",推荐关注！",
							shareURL, "分享店铺成功").shareToQQ((MainActivity) mContext);
					break;
				case 1:
					
					new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar),
							"我发现一家好店——" + TApplication.getInstance().getEnterpriseData().getName() + ",推荐关注！",
							shareURL, "分享店铺成功").shareToQZone((MainActivity) mContext);
					break;
					
				case 2:
					new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar),
							"我发现一家好店——" + TApplication.getInstance().getEnterpriseData().getName() + ",推荐关注！",
							shareURL, "分享店铺成功").shareToWeiXin((MainActivity) mContext);
					break;

				case 3:

					new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar),
							"我发现一家好店——" + TApplication.getInstance().getEnterpriseData().getName() + ",推荐关注！",
							shareURL, "分享店铺成功").shareToWXFriend(
							(MainActivity) mContext);
					break;

				case 4:
					new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar),
							"我发现一家好店——" + TApplication.getInstance().getEnterpriseData().getName() + ",推荐关注！",
							shareURL, "分享店铺成功").shareToWeibo(
							(MainActivity) mContext);
					break;
					
				}

			}

			@Override
			public void onClose() {
				// Close only dismisses the popup; the instance is kept for the next tap.
				if (mShareItemBar != null) {
					if (mShareItemBar.isShowing())
						mShareItemBar.dismiss();
				}

			}
		});
		// The animation style is set before the first show so that it applies when the popup
		// appears.
		mShareItemBar.setAnimationStyle(R.style.PopupwindowAnimInBottom);
	}

	/**
	 * Anchors the popup at the bottom centre of MainActivity's content_frame view. If it is
	 * already showing, the call dismisses it instead.
	 */
	private void showSharePopWindow(Context context) {
		if (!mShareItemBar.isShowing())
			mShareItemBar.showAtLocation(
					(View) ((MainActivity) context).findViewById(R.id.content_frame),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		else
			mShareItemBar.dismiss();
	}

	private void connectRongCloud(String Rongtoken) {
		// The callbacks store the connection result in the application state. Only a successful
		// connection opens the conversation list.
		RongIM.connect(Rongtoken, new RongIMClient.ConnectCallback() {

			@Override
			public void onSuccess(String userId) {
				LoggerUtil.e(TAG, "connect rongCloud success.." + userId);
				TApplication.getInstance().setRongCloudConnectSuccess(true);
				RongIM.getInstance().startConversationList(mContext);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LoggerUtil.e(TAG,
						"rongcloud connect error:" + errorCode.getValue());
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}

			@Override
			public void onTokenIncorrect() {
				LoggerUtil.e(TAG, "rongcloud tokenIncorrect:");
				TApplication.getInstance().setRongCloudConnectSuccess(false);
			}
		});
	}

	/**
	 * When logged out this also blanks the coin and garage texts, so values from a previous
	 * session do not remain. When logged in, those texts are left for httpRequestUserCenterData to
	 * fill.
	 */
	public void refreshUserInfo() {
		if (TApplication.getInstance().isUserLogin()) {
			mUserCenterBarSubedItem.setUserInfo(TApplication.getInstance()
					.getUserInfo());
		} else {
			mUserCenterBarSubedItem.setUserInfo(null);
			mCoin.setRightText("",
					getResources().getColor(R.color.txt_common_red_color));
			mCar.setRightText("",
					getResources().getColor(R.color.txt_common_red_color));
		}
	}

	/**
	 * Passes the grade straight to the header row; this method does not check the login state.
	 */
	public void setUserGrade(UserGrade userGrade) {
		mUserCenterBarSubedItem.setUserGrade(userGrade);
	}

	/**
	 * Does nothing when logged out. Otherwise it fetches the user-center data asynchronously and
	 * updates the rows only on success. Errors leave the current texts unchanged.
	 */
	public void httpRequestUserCenterData() {
		if (TApplication.getInstance().isUserLogin()) {
			GetUserCenterDataTask getUserCenterDataTask = new GetUserCenterDataTask();
			getUserCenterDataTask.setBeanClass(UserCenterData.class);
			getUserCenterDataTask
					.setCallBack(new IHttpResponseHandler<UserCenterData>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(int statusCode,
								UserCenterData result) {
							// The result is cached application-wide before the rows are updated
							// from it.
							TApplication.getInstance().setUserCenterData(result);

							// Appending "" turns the integral into text, so an integral of 120 is
							// shown as "120".
							mCoin.setRightText(result.getIntegral() + "",
									getResources().getColor(
											R.color.txt_common_red_color));
							// Status 1 shows the "no car added" prompt on the garage row. Any
							// other status clears that text.
							switch (result.getStatus()) {
							case 1:
								mCar.setRightText(
										mContext.getString(R.string.txt_user_not_add_car),
										getResources().getColor(
												R.color.txt_common_red_color));
								break;

							default:
								mCar.setRightText(
										"",
										getResources().getColor(
												R.color.txt_common_red_color));
								break;
							}
						}

						@Override
						public void onError(int statusCode, String error) {
						}
					});
			// The request is started with the stored context once the callback has been set.
			getUserCenterDataTask.doGet(mContext);
		}
	}

}

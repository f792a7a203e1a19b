/*
 * Builds the user-center screen: a profile header with avatar, name, sex icon, coin and collection
 * counts, plus rows that open cars, coupons, orders, messages, exchange, invite sharing, settings
 * and customer service. onCreateView inflates and wires the views, paints the header from the
 * cached user info, registers a local broadcast receiver and requests the user-center counts.
 * Login, logout and data-change broadcasts then re-run onUserLogin, onUserLogout or the request,
 * so the header and counts follow the account state. The receiver is unregistered in
 * onDestroyView. Most rows route through the shared onClick, which sends logged-out users to the
 * login screen first.
 */
package com.ms.chebixia.shop.ui.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.fragment.BaseFragment;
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
import com.ms.chebixia.shop.ui.activity.user.CollectActivity;
import com.ms.chebixia.shop.ui.activity.user.EditMyInfoActivity;
import com.ms.chebixia.shop.ui.activity.user.ExChangeActivity;
import com.ms.chebixia.shop.ui.activity.user.InviteCodeShareActivity;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.ui.activity.user.MessageActivity;
import com.ms.chebixia.shop.ui.activity.user.MyCouponActivity;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;
import com.ms.chebixia.shop.ui.activity.user.SettingActivity;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;
import com.ms.chebixia.shop.utils.ImageUtil;
import com.ms.chebixia.shop.view.component.PullToZoomScrollView;
import com.ms.chebixia.shop.view.component.UserCenterBarItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private ImageView mImageUserHeaderView;
	private TextView mTxtUserName;
	private ImageView mImageUserSexView;

	private LinearLayout mLLUserScoreView;
	private LinearLayout mLLUserCollectView;
	private TextView mTxtUserCollect;

	private TextView mTxtUserScore;

	private UserCenterBarItem mMyCarView;
	private UserCenterBarItem mMyCouponView;
	private UserCenterBarItem mMyOrderView;
	private UserCenterBarItem mMyMessageView;
	private UserCenterBarItem mChangeView;
	private UserCenterBarItem mShareInviteCodeView;
	private UserCenterBarItem mSettingView;
	private UserCenterBarItem mCallView;

	private RelativeLayout mRLUserHeaderView;
	private LinearLayout mLLUserButtomBar;

	/**
	 * Set in onCreateView and used both to launch screens and to get the LocalBroadcastManager for
	 * registering and unregistering.
	 */
	private Activity mContext;

	/**
	 * Created in registUserStatuChangeBroadCastReciver and reset to null once unregistered, so
	 * onDestroyView unregisters it at most once.
	 */
	private BroadcastReceiver mUserStatuChangeReceiver;

	/**
	 * A copy of the application's user info, taken again on every onUserLogin call.
	 */
	private UserInfo mUserInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoggerUtil.i(TAG, "onCreateView");
		mContext = getActivity();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_user_center, null);
		// initViews must run before the receiver and the request are set up, because both of their
		// callbacks write into views it looks up.
		initViews(view);
		// 注册登录广播
		registUserStatuChangeBroadCastReciver();
		// This sends a request only when the user is logged in; otherwise the counts keep their
		// inflated values.
		httpRequestUserCenterData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and the reset below keep a repeated destroy from unregistering the
		// receiver twice.
		if (mUserStatuChangeReceiver != null) {
			LocalBroadcastManager.getInstance(mContext)
					.unregisterReceiver(mUserStatuChangeReceiver);
			mUserStatuChangeReceiver = null;
		}
	}

	private void registUserStatuChangeBroadCastReciver() {
		mUserStatuChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intnet) {
				LoggerUtil.i(TAG,
						"onReceive getAction:" + intnet.getAction());
				// A login or profile change repaints the header from the current user info and
				// refetches the counts. A logout only clears the header and sends no request.
				if ("user_login_success".equals(intnet.getAction())
						|| "user_info_change".equals(intnet
								.getAction())) {
					onUserLogin();
					httpRequestUserCenterData();
				} else if ("user_logout_success".equals(intnet
						.getAction())) {
					onUserLogout();
				}
				// These four actions only refetch the counts and leave the header untouched.
				if ("user_car_info_change".equals(intnet
						.getAction())
						|| "user_collect_change".equals(intnet
								.getAction())
						|| "user_message_count_change"
								.equals(intnet.getAction())
						|| "user_coin_change".equals(intnet
								.getAction())) {
					httpRequestUserCenterData();
				}

			}
		};

		// A LocalBroadcastManager receiver gets only broadcasts sent through LocalBroadcastManager
		// in this process, so the senders of these actions must use it too.
		IntentFilter filter = new IntentFilter(
				"user_login_success");

		filter.addAction("user_logout_success");
		filter.addAction("user_info_change");
		filter.addAction("user_collect_change");
		filter.addAction("user_car_info_change");
		filter.addAction("user_order_changed");
		filter.addAction("user_message_count_change");
		filter.addAction("user_coin_change");
		LocalBroadcastManager.getInstance(mContext)
				.registerReceiver(mUserStatuChangeReceiver, filter);
	}

	/**
	 * Does nothing while the user is logged out. On success it caches the result on the
	 * application and fills in the coin, collection and message indicators.
	 */
	public void httpRequestUserCenterData() {
		if (TApplication.getInstance().isUserLogin()) {
			GetUserCenterDataTask getUserCenterDataTask = new GetUserCenterDataTask();
			getUserCenterDataTask.setBeanClass(UserCenterData.class);
			getUserCenterDataTask
					.setCallBack(new IHttpResponseHandler<UserCenterData>() {

						@Override
						public void onSuccess(int statusCode,
								UserCenterData result) {
							// The result is stored on the application before the attachment check,
							// so the cached data updates even after the fragment detaches. The
							// view updates are skipped when getActivity() is null, because
							// getResources would throw on a detached fragment.
							TApplication.getInstance()
									.setUserCenterData(result);
							if (getActivity() == null) {
								return;
							}
							MineFragment.this.mTxtUserScore.setText(result
									.getIntegral() + "");
							MineFragment.this.mTxtUserCollect.setText(result
									.getUserCollection() + "");
							// An isRead value of 1 clears the message row's right text; any other
							// value shows the new-message label in red.
							if (1 == result.getIsRead()) {
								LoggerUtil.i(TAG,
										"new message" + result);
								MineFragment.this.mMyMessageView.setRightText(
										"", getResources().getColor(
												R.color.txt_common_red_color));
							} else {
								MineFragment.this.mMyMessageView
										.setRightText(
												getString(R.string.txt_user_new_message),
												getResources()
														.getColor(
																R.color.txt_common_red_color));
								LoggerUtil.i(
										TAG,
										"not new message"
												+ result);
							}
							switch (result.getStatus()) {
							default:
								break;
							}
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {

						}

						// Failures are ignored, so the counts that were shown before stay on
						// screen.
						@Override
						public void onError(int statusCode, String error) {
						}
					});
			getUserCenterDataTask.doGet(mContext);
		}
	}

	private void initViews(View view) {
		mImageUserHeaderView = (ImageView) view.findViewById(R.id.iv_header);
		// A tap on the avatar opens the login screen when logged out and the profile editor
		// otherwise.
		mImageUserHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoggerUtil.i(TAG, "onBtnLoginClick");
				if (!TApplication.getInstance().isUserLogin()) {
					ActivityUtil.next(mContext, LoginActivity.class);
				} else {
					ActivityUtil.next(mContext, EditMyInfoActivity.class);
				}
			}
		});
		mRLUserHeaderView = (RelativeLayout) view
				.findViewById(R.id.rl_user_header);
		mLLUserButtomBar = (LinearLayout) view
				.findViewById(R.id.ll_user_bottom);

		mTxtUserName = (TextView) view.findViewById(R.id.tv_name);

		mImageUserSexView = (ImageView) view.findViewById(R.id.iv_sex);
		mLLUserScoreView = (LinearLayout) view.findViewById(R.id.ll_score);
		// The coin area opens WebActivity on ServerUrl.URL_MONEY with a fixed title and has no
		// login check. The literal keys match ActivityFragment's FLAG_URL and FLAG_TITLE values.
		mLLUserScoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bd = new Bundle();
				bd.putString("url", ServerUrl.URL_MONEY);
				bd.putString("title", "金币");
				ActivityUtil.next(mContext, WebActivity.class, bd);
			}
		});
		mTxtUserScore = (TextView) view.findViewById(R.id.tv_score);
		mLLUserCollectView = (LinearLayout) view
				.findViewById(R.id.ll_user_collect);
		// The collection area and the rows below are registered with this fragment's own onClick,
		// which checks login and then dispatches by view id.
		mLLUserCollectView.setOnClickListener(this);
		mTxtUserCollect = (TextView) view.findViewById(R.id.tv_user_collect);
		mMyCarView = (UserCenterBarItem) view.findViewById(R.id.item_my_car);
		mMyCarView.setIconAndName(R.drawable.my_icon_car,
				getString(R.string.txt_my_cars));
		mMyCarView.setOnClickListener(this);
		mMyCouponView = (UserCenterBarItem) view
				.findViewById(R.id.view_my_coupon);
		mMyCouponView.setIconAndName(R.drawable.my_icon_coupon,
				getString(R.string.txt_my_coupon));
		mMyCouponView.setOnClickListener(this);
		mMyOrderView = (UserCenterBarItem) view.findViewById(R.id.view_my_order);
		mMyOrderView.setIconAndName(R.drawable.my_icon_order,
				getString(R.string.txt_my_order));
		mMyOrderView.setOnClickListener(this);
		mMyMessageView = (UserCenterBarItem) view
				.findViewById(R.id.view_my_message);
		mMyMessageView.setIconAndName(R.drawable.my_icon_msg, "我的消息");
		mMyMessageView.setOnClickListener(this);
		mChangeView = (UserCenterBarItem) view.findViewById(R.id.view_change);
		mChangeView.setIconAndName(R.drawable.my_icon_change,
				getString(R.string.txt_change));
		mChangeView.setOnClickListener(this);
		mShareInviteCodeView = (UserCenterBarItem) view
				.findViewById(R.id.view_share_invite_code);
		mShareInviteCodeView.setIconAndName(R.drawable.my_icon_change_share,
				getString(R.string.txt_share_invite_code));
		mShareInviteCodeView.setOnClickListener(this);
		mSettingView = (UserCenterBarItem) view.findViewById(R.id.view_setting);
		// Settings has its own listener, so it opens without a login check.
		mSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.next(mContext, SettingActivity.class);
			}
		});

		mSettingView.setIconAndName(R.drawable.my_icon_setting,
				getString(R.string.txt_setting));

		mCallView = (UserCenterBarItem) view.findViewById(R.id.view_call);
		// Customer service opens without a login check, on ServerUrl.URL_PROBLEM, with
		// show_dial_btn set to true, which is the same key as ActivityFragment's
		// FLAG_SHOW_DIAL_BTN.
		mCallView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bd = new Bundle();
				bd.putString("url", ServerUrl.URL_PROBLEM);
				bd.putString("title", "客服");
				bd.putBoolean("show_dial_btn", true);
				ActivityUtil.next(mContext, WebActivity.class, bd);
			}
		});
		mCallView.setIconAndName(R.drawable.my_icon_qa,
				getString(R.string.txt_call_service));

		PullToZoomScrollView mScrollView = (PullToZoomScrollView) view
				.findViewById(R.id.sv_root);
		// The user header is the view the scroll view enlarges when pulled down.
		mScrollView.setZoomView(mRLUserHeaderView);
		// 默认调用
		onUserLogin();
	}

	private void onUserLogout() {
		// All resets are skipped while detached, because getResources needs an attached fragment.
		// The counts go back to "0" and the sex icon is hidden.
		if (getActivity() != null) {
			mImageUserHeaderView
					.setImageResource(R.drawable.default_avatar_consult);
			mTxtUserName.setText(R.string.txt_user_click_login);
			mTxtUserName
					.setTextColor(getResources().getColor(R.color.txt_title_color));
			mImageUserSexView.setVisibility(View.GONE);
			mRLUserHeaderView.setBackgroundColor(getResources().getColor(
					R.color.color_ffffff));
			mMyMessageView.setRightText("");
			mMyCarView.setRightText("");
			mTxtUserScore.setText("0");
			mTxtUserCollect.setText("0");
		}
	}

	private void onUserLogin() {
		// mUserInfo is refreshed even while detached; only the view updates below are guarded.
		mUserInfo = TApplication.getInstance().getUserInfo();
		if (getActivity() != null) {
			if (mUserInfo != null) {
				mTxtUserName.setTextColor(getResources().getColor(R.color.txt_common_red_color));
				mTxtUserName.setText(mUserInfo.getName());
				mLLUserButtomBar.setBackgroundColor(getResources().getColor(
						R.color.color_ffffff_alpha_60));
				mImageUserSexView.setVisibility(View.VISIBLE);
				// 0 表示女 1表示男
				if (mUserInfo.getSex() == 0) {
					mImageUserSexView.setImageResource(R.drawable.my_icon_female);
				} else {
					mImageUserSexView.setImageResource(R.drawable.my_icon_male);
				}
				if (!TextUtils.isEmpty(mUserInfo.getPicUrl())) {
					LoggerUtil.i(TAG,
							"mUserInfo.getPicUrl()  :" + mUserInfo.getPicUrl());
					// The avatar loads asynchronously. On success the bitmap is box-blurred
					// through ImageUtil and set as the header background. On failure only the
					// avatar falls back to the default, and the background stays as it was.
					ImageLoader.getInstance().displayImage(
							mUserInfo.getPicUrl(),
							mImageUserHeaderView,
							ImageLoaderUtil.getNotShowDisplayImageOptions(),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									mImageUserHeaderView
											.setImageResource(R.drawable.default_avatar_consult);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap userHeader) {
									// A null bitmap leaves the header background unchanged.
									if (userHeader != null) {
										Drawable bd = ImageUtil
												.BoxBlurFilter(userHeader);
										mRLUserHeaderView
												.setBackgroundDrawable(bd);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} else {
					mImageUserHeaderView
							.setImageResource(R.drawable.default_avatar_consult);
				}
			} else {
				mImageUserHeaderView
						.setImageResource(R.drawable.default_avatar_consult);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The login gate covers every view registered with this listener. Ids not listed fall
		// through to default and do nothing.
		if (!TApplication.getInstance().isUserLogin()) {
			ActivityUtil.next(mContext, LoginActivity.class);
		} else {
			switch (v.getId()) {
			case R.id.ll_user_collect:
				ActivityUtil.next(mContext, CollectActivity.class);
				break;
			case R.id.item_my_car:
				ActivityUtil.next(mContext, MyCarsActivity.class);
				break;
			case R.id.view_my_coupon:
				ActivityUtil.next(mContext, MyCouponActivity.class);
				break;
			case R.id.view_my_order:
				ActivityUtil.next(mContext, OrderActivity.class);
				break;
			case R.id.view_my_message:
				ActivityUtil.next(mContext, MessageActivity.class);
				break;
			case R.id.view_change:
				ActivityUtil.next(mContext, ExChangeActivity.class);
				break;
			case R.id.view_share_invite_code:
				ActivityUtil.next(mContext, InviteCodeShareActivity.class);
				break;

			default:
				break;
			}
		}
	}

}

/*
 * Shows one order's details. onCreate reads the order id, status and serialized OrderEntity from
 * the launching Intent, binds the views, then fetches an OrderDetail through GetOrderDetailTask
 * and fills the screen in its success callback. The returned status code decides which labels,
 * coupon text and booking rows are visible. The OrderEntity type can also hide the booking rows
 * and the comment button. The loaded detail is kept in mOrderDetail for the click handlers that
 * open the comment, cancel and map screens. A local broadcast receiver reloads the detail when a
 * comment succeeds or the order changes, until onDestroy unregisters it.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.user.OrderDetail;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;
import com.ms.chebixia.shop.http.task.user.GetOrderDetailTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.shop.MapActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.view.widget.ClientHelpActionBar;

public class OrderDetailActivity extends UserLogOutFinishActivity {

	/**
	 * Extra keys a caller puts in the launching Intent; getIntentExtras reads each of them.
	 */
	public static final String FLAG_ORDER_ID = "order_id";
	public static final String FLAG_ORDER_STATUS = "order_status";
	public static final String FLAG_ORDER_ENTITY = "order_entity";
	public static final String FLAG_ORDER_IS_COMMENT = "iscomment";

	/**
	 * Compared against OrderEntity.getType() in onSuccess: types 3 and 4 get both booking rows
	 * hidden, and types 3, 4 and 5 get the option button hidden instead of the comment prompt.
	 */
	private static final int TYPE_VIP_NUM_CARD = 3;
	private static final int TYPE_VIP_CASH_CARD = 4;
	private static final int TYPE_SHANGMEN = 5;

	/**
	 * Set from the Intent, sent with every detail request and forwarded to CommentActivity.
	 */
	private long mOrderId;
	private int mOrderStatus;
	public int mIscomment;
	/**
	 * Read from the "message_order" extra and passed unchanged to CommentActivity.
	 */
	private String mMessage;

	/**
	 * Deserialized from the Intent; only its type is read, in onSuccess.
	 */
	private OrderEntity mOrderEntity;

	private LinearLayout mLLCode;
	private LinearLayout mLLComment, mLLComment2;

	private Button mBtnOption;
	private TextView mTxtOrderId, mTxtOrderTime, mTxtOrderStatus,
			mTxtCommentInfo, mTxtShopName, mTxtAddress, mTxtDistanse,
			mTxtServiceName, mTxtServicePrice, mTxtYhq;
	private RelativeLayout rl_book_time, rl_book, rl_tv_yhq;
	private TextView tv_book_note, tv_book_time, tv_book_time_small,
			tv_fullmoney, tv_coupons;

	private GridView mGVPhoto;
	private RelativeLayout mRLPhone;
	private DataLoadingView mLoadingView;

	// 提示消费码
	private TextView mTxtExpireDate, mTxtCheckCode;
	private ImageView mImgPhone;
	private LinearLayout mLLNotUseOption;
	private TextView mTxtAddressShop;

	/**
	 * Last successfully loaded detail; null until the first onSuccess, and read by the click
	 * handlers below.
	 */
	private OrderDetail mOrderDetail;

	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver mReciver;
	private CommonNoticeDialog mSureOrderDialog;
	private CommonAlertDialog cancleOrderDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		// Extras must be read before the request, which sends mOrderId and mOrderStatus. Views
		// must be bound before it too, because the callbacks write to them.
		getIntentExtras();
		initActionBar();
		initViews();
		httpRequestOrderDetailData();
		registCommentBroadCast();
	}

	private void registCommentBroadCast() {
		// Hides the option button before reloading, so it reappears only if the fresh detail still
		// qualifies for a comment.
		mReciver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mBtnOption.setVisibility(View.GONE);
				httpRequestOrderDetailData();
			}
		};
		// Both actions share one filter and trigger the same reload.
		IntentFilter filter = new IntentFilter("user_comment_success");
		filter.addAction("user_order_changed");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate, so LocalBroadcastManager stops holding
		// this activity's receiver.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);
	}

	/**
	 * Each call, including each broadcast-triggered reload, issues a new GET for mOrderId and
	 * mOrderStatus and rebinds the whole screen on success.
	 */
	private void httpRequestOrderDetailData() {
		GetOrderDetailTask task = new GetOrderDetailTask(mOrderId, mOrderStatus);
		task.setBeanClass(OrderDetail.class);
		task.setCallBack(new IHttpResponseHandler<OrderDetail>() {
			@Override
			public void onStart() {
				// onSuccess or onError later switches the loading view to its loaded or failed
				// state.
				mLoadingView.showDataLoading();
			}

			@Override
			public void onSuccess(int statusCode, final OrderDetail result) {
				mLoadingView.showDataLoadSuccess();
				mOrderDetail = result;

				// Amounts arrive in hundredths and are divided by 100f, so 2550 shows as "￥25.5"
				// and 2500 as "￥25.0".
				tv_fullmoney.setText("￥" + result.getFullmoney() / 100f);
				mTxtOrderId.setText(result.getOrderNo());
				mTxtOrderTime.setText(result.getCreateDate());
				mTxtCheckCode.setText(result.getCode());
				mTxtExpireDate.setText(result.getExpireDate());
				mTxtServiceName.setText(result.getProductContent());
				mTxtServicePrice.setText("￥" + result.getMoney() / 100f);
				// Hidden by default on every load; only status 0 makes it visible again below.
				mLLNotUseOption.setVisibility(View.GONE);
				
				
				/*判断是否有预约*/
				try {
					// Hides the booking time when there is no service time. The status-0 branch
					// below shows it again.
					if(result.getServiceTime()==null||result.getServiceTime().equals("")){
						tv_book_time.setVisibility(View.GONE);
					}
				}catch (Exception e){
				}
				
				// Statuses 0 to 3 each set the status label and show the coupon row when a coupon
				// name is present. Statuses 5 and 6 fall to default and are handled after the
				// switch.
				switch (result.getStatus()) {
				case 0:
					findViewById(R.id.ll_exp_date).setVisibility(View.VISIBLE);
					// 有优惠券
					if (result.getCouponsName() != null
							&& !TextUtils.isEmpty(result.getCouponsName())) {

						rl_tv_yhq.setVisibility(View.VISIBLE);

						// Coupon types 1 and 2 give fixed labels. Type 3 appends the value as an
						// amount off, and type 4 as a discount rate, so value 8 with type 4 gives
						// "8折折扣券". Any other type leaves the previous text.
						if (result.getCouponsType() == 1) {
							mTxtYhq.setText("一元洗车券");
						} else if (result.getCouponsType() == 2) {
							mTxtYhq.setText("免费券");
						} else if (result.getCouponsType() == 3) {
							mTxtYhq.setText(result.getCouponsValue() + "元抵扣券");
						} else if (result.getCouponsType() == 4) {
							mTxtYhq.setText(result.getCouponsValue() + "折折扣券");
						}

					}

					mTxtOrderStatus.setText("未消费");
					mTxtExpireDate.setVisibility(View.VISIBLE);
					mLLNotUseOption.setVisibility(View.VISIBLE);

					/* 有过期描述 */

					if (result.getExpireDesc() != null
							&& !result.getExpireDesc().equals("")) {
						tv_book_time.setVisibility(View.VISIBLE);
						// 有预约
						if (result.getServiceTime()!= null
								&& !TextUtils.isEmpty(result.getServiceTime())) {
							tv_book_time.setText("预约时间:"
									+ result.getServiceTime());
						} else {
							tv_book_time.setText("请在过期时间前到店内消费");
						}

						tv_book_note.setText(result.getExpireDesc());
						tv_book_note.setTextColor(getResources().getColor(
								R.color.txt_common_red_color));
					} else {
						tv_book_time.setVisibility(View.VISIBLE);
						tv_book_time.setText("预约时间:"
								+ result.getServiceTime());
						tv_book_note.setText("请在预约时间到店中消费");
						tv_book_time.setTextColor(getResources().getColor(
								R.color.txt_common_red_color));
					}
					break;

				case 1:// 已消费
					mTxtOrderStatus.setText("已消费");
					if (result.getCouponsName() != null
							&& !TextUtils.isEmpty(result.getCouponsName())) {

						rl_tv_yhq.setVisibility(View.VISIBLE);

						if (result.getCouponsType() == 1) {
							mTxtYhq.setText("一元洗车券");
						} else if (result.getCouponsType() == 2) {
							mTxtYhq.setText("免费券");
						} else if (result.getCouponsType() == 3) {
							mTxtYhq.setText(result.getCouponsValue() + "元抵扣券");
						} else if (result.getCouponsType() == 4) {
							mTxtYhq.setText(result.getCouponsValue() + "折折扣券");
						}

					}
					// Consumed orders show a consume date taken from the detail's update date,
					// plus the small booking-time row in place of the booking block.
					findViewById(R.id.ll_consume_date).setVisibility(
							View.VISIBLE);

					((TextView) findViewById(R.id.tv_order_consume_date))
							.setText(result.getUpdateDate());
					rl_book_time.setVisibility(View.VISIBLE);
					// Concatenating with "" turns a null service time into the text "null"; the
					// check after the switch hides this row when the service time is null or
					// empty.
					tv_book_time_small.setText(""
							+ result.getServiceTime());
					rl_book.setVisibility(View.GONE);

					break;
				case 2:// 退款中
					mTxtOrderStatus.setText("退款中");
					if (result.getCouponsName() != null
							&& !TextUtils.isEmpty(result.getCouponsName())) {

						rl_tv_yhq.setVisibility(View.VISIBLE);

						if (result.getCouponsType() == 1) {
							mTxtYhq.setText("一元洗车券");
						} else if (result.getCouponsType() == 2) {
							mTxtYhq.setText("免费券");
						} else if (result.getCouponsType() == 3) {
							mTxtYhq.setText(result.getCouponsValue() + "元抵扣券");
						} else if (result.getCouponsType() == 4) {
							mTxtYhq.setText(result.getCouponsValue() + "折折扣券");
						}

					}
					rl_book_time.setVisibility(View.VISIBLE);
					tv_book_time_small.setText(""
							+ result.getServiceTime());
					rl_book.setVisibility(View.GONE);
					break;
				case 3:// 已退款
					mTxtOrderStatus.setText("已退款");
					if (result.getCouponsName() != null
							&& !TextUtils.isEmpty(result.getCouponsName())) {

						rl_tv_yhq.setVisibility(View.VISIBLE);
						if (result.getCouponsType() == 1) {
							mTxtYhq.setText("一元洗车券");
						} else if (result.getCouponsType() == 2) {
							mTxtYhq.setText("免费券");
						} else if (result.getCouponsType() == 3) {
							mTxtYhq.setText(result.getCouponsValue() + "元抵扣券");
						} else if (result.getCouponsType() == 4) {
							mTxtYhq.setText(result.getCouponsValue() + "折折扣券");
						}
					}
					rl_book_time.setVisibility(View.VISIBLE);
					tv_book_time_small.setText(""
							+ result.getServiceTime());
					rl_book.setVisibility(View.GONE);
					break;
				default:
					break;
				}
					/*未使用 已过期*/
					if(result.getStatus()==5){
						rl_book.setVisibility(View.GONE);
						mTxtOrderStatus.setText("已过期，退款中");
						tv_book_time.setVisibility(View.VISIBLE);
						tv_book_time.setText("过期时间:"
								+ result.getExpireDate());
						tv_book_note.setText(result.getExpireDesc());
						tv_book_note.setTextColor(getResources().getColor(
								R.color.txt_common_red_color));
					}
					else if(result.getStatus()==6){
						mTxtOrderStatus.setText("已过期");
					}
					
				// The comment prompt needs a consumed order (status 1) that is not yet commented.
				// For types 3, 4 and 5 the button is hidden instead. Otherwise the status label is
				// replaced and the button is shown with comment text.
				if (1 == result.getStatus() && result.getIscommented() == 0) {

					if (mOrderEntity.getType() == TYPE_VIP_NUM_CARD
							|| mOrderEntity.getType() == TYPE_VIP_CASH_CARD
							|| mOrderEntity.getType() == TYPE_SHANGMEN) {
						mBtnOption.setVisibility(View.GONE);
					} else {
						mTxtOrderStatus.setText("未评价");
						// 显示评价按钮
						mBtnOption.setVisibility(View.VISIBLE);
						mBtnOption.setText("去评价");

					}
				}
				// 会员卡订单或无预约时间时不显示预约信息
				if (mOrderEntity.getType() == TYPE_VIP_NUM_CARD
						|| mOrderEntity.getType() == TYPE_VIP_CASH_CARD || result.getServiceTime()== null||result.getServiceTime().equals("")) {
					rl_book.setVisibility(View.GONE);
					rl_book_time.setVisibility(View.GONE);

				}

				mTxtCommentInfo.setText(result.getContent());
				mTxtShopName.setText(result.getEnterpriseName());
				mTxtAddressShop.setText(result.getAddress());


				// Distance from the location stored on TApplication to the shop's coordinates,
				// formatted by MapUtils.
				mTxtDistanse.setText(MapUtils.getDistance(TApplication
								.getInstance().getmLatitude(), TApplication
								.getInstance().getmLongitude(),
						result.getLatitude(), result.getLongitude()));

				// The number is stored on the view's tag, so the listener dials whatever the
				// latest load put there.
				mRLPhone.setTag(result.getTel());
				mRLPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String phone = (String) v.getTag();
						AndroidUtil.callPhone((Activity) mContext, phone);
					}
				});

				mTxtServiceName.setText(result.getProductContent());
			}

			@Override
			public void onError(int statusCode, String error) {
				mLoadingView.showDataLoadFailed(error);
			}

			@Override
			public void onFinish() {
			}
		});
		task.doGet(mContext);
	}

	/**
	 * Binds every view field; this must run before any request callback touches them.
	 */
	private void initViews() {
		mLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
		mTxtYhq = (TextView) findViewById(R.id.tv_yhq);
		rl_tv_yhq = (RelativeLayout) findViewById(R.id.rl_yhq);
		rl_book = (RelativeLayout) findViewById(R.id.rl_book);
		tv_book_note = (TextView) findViewById(R.id.tv_book_note);
		tv_book_time = (TextView) findViewById(R.id.tv_book_time);

		rl_book_time = (RelativeLayout) findViewById(R.id.rl_book_time);
		tv_book_time_small = (TextView) findViewById(R.id.tv_book_time_small);
		
		tv_fullmoney = (TextView) findViewById(R.id.tv_fullmoney);

		mLLCode = (LinearLayout) findViewById(R.id.ll_code);
		mLLComment = (LinearLayout) findViewById(R.id.ll_comment);
		mBtnOption = (Button) findViewById(R.id.bt_option);

		mTxtOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTxtOrderTime = (TextView) findViewById(R.id.tv_order_time);
		mTxtOrderStatus = (TextView) findViewById(R.id.tv_order_status);
		mTxtCommentInfo = (TextView) findViewById(R.id.tv_comment_info);
		mGVPhoto = (GridView) findViewById(R.id.gv_photos);
		mTxtShopName = (TextView) findViewById(R.id.tv_name);
		mTxtAddress = (TextView) findViewById(R.id.tv_address);
		mTxtDistanse = (TextView) findViewById(R.id.tv_distanss);
		mTxtServiceName = (TextView) findViewById(R.id.tv_service_name);
		mRLPhone = (RelativeLayout) findViewById(R.id.rl_phone);

		mTxtExpireDate = (TextView) findViewById(R.id.tv_order_expire_date);
		mTxtCheckCode = (TextView) findViewById(R.id.tv_use_code);

		mTxtAddressShop = (TextView) findViewById(R.id.tv_address_shop);
		mLLNotUseOption = (LinearLayout) findViewById(R.id.ll_show_not_use);

		mTxtServiceName = (TextView) findViewById(R.id.tv_service_name);
		mTxtServicePrice = (TextView) findViewById(R.id.tv_service_price);
	}

	/**
	 * Builds the custom action bar: tapping the title closes this screen, and the right button
	 * calls btnRightClick.
	 */
	private void initActionBar() {
		ClientHelpActionBar commonActionBar = new ClientHelpActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_order_detail);
		commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnRightClick();
			}
		});
		commonActionBar
				.setActionBarTitleOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderDetailActivity.this.finish();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void btnRightClick() {
	}

	private void getIntentExtras() {
		// Missing extras fall back to 0 for the numeric values and to null for the message and the
		// entity.
		mOrderId = getIntent().getLongExtra(FLAG_ORDER_ID, 0);
		mOrderStatus = getIntent().getIntExtra(FLAG_ORDER_STATUS, 0);
		mIscomment = getIntent().getIntExtra(FLAG_ORDER_IS_COMMENT, 0);
		mMessage = getIntent().getStringExtra("message_order");
		mOrderEntity = (OrderEntity) getIntent().getSerializableExtra(
				FLAG_ORDER_ENTITY);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * Opens CommentActivity with the order id and message only when the loaded detail is consumed
	 * and not yet commented. It reads mOrderDetail, so a detail must have loaded first.
	 */
	public void onBtnOptionClick(View v) {
		if (mOrderDetail.getStatus() == 1) {
			// 已消费未评价
			if (mOrderDetail.getIscommented() == 0) {
				Bundle bd = new Bundle();
				bd.putLong("order_id", mOrderId);
				bd.putString("message_order", mMessage);
				ActivityUtil.next((Activity) mContext, CommentActivity.class,
						bd);
			}
		}
		if (mOrderStatus == 2) {
		}
		if (mOrderStatus == 3) {

		}
	}

	public void onCancleOrderClick(View v) {
		Bundle bd = new Bundle();
		// Sends the id from the loaded detail, not mOrderId, under the "orderInfo" key.
		bd.putLong("orderInfo", mOrderDetail.getId());

		ActivityUtil.next((Activity) mContext, CancleOrderActivity.class, bd);
	}

	/**
	 * Opens CommentActivity with the same bundle as onBtnOptionClick, but without checking status
	 * or comment state.
	 */
	public void onSureOrderClick(View v) {
		Bundle bd = new Bundle();
		bd.putLong("order_id", mOrderId);
		bd.putString("message_order", mMessage);
		ActivityUtil.next((Activity) mContext, CommentActivity.class, bd);
	}

	public void onShopAddressClick(View v) {
		// Copies the shop's name, address and coordinates from the loaded detail into an
		// EnterpriseData, passed to MapActivity under the "shop_deteal" key.
		EnterpriseData date = new EnterpriseData();
		date.setAddress(mOrderDetail.getAddress());
		date.setName(mOrderDetail.getEnterpriseName());
		date.setLatitude(mOrderDetail.getLatitude());
		date.setLongitude(mOrderDetail.getLongitude());

		Bundle bd = new Bundle();
		bd.putSerializable("shop_deteal", date);
		ActivityUtil.next((Activity) mContext, MapActivity.class, bd);
	}
}

/*
 * Shows a checkout screen either for a service or product order or for buying a member card,
 * chosen by the EXTRA_BUY_TYPE extra, and starts the payment. onCreate binds the views, reads the
 * extras and fills in the screen. The coupon, car and booking-time choices come back through
 * onActivityResult and the time picker, and are kept in fields. The pay button checks those
 * choices and sets mPayChannel and isVipPay; httpgetPingPlusPlusChargeObject then works out
 * needPayMoney, builds mPayOrderRequest and sends it with GetPingPlusPlusChargeObject. A reply
 * that needs payment hands the charge to a payment activity under request code 1; that activity's
 * result, or a reply needing no payment, opens OrderActivity and closes this screen.
 */
package com.ms.chebixia.shop.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.NestRadioGroup;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.car.MyCarsInfo;
import com.ms.chebixia.shop.http.entity.index.UserCard;
import com.ms.chebixia.shop.http.entity.service.PayType;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.http.entity.vip.VipCard;
import com.ms.chebixia.shop.http.task.car.GetMyCarsTask;
import com.ms.chebixia.shop.service.pingplusplus.GetPingPlusPlusChargeObject;
import com.ms.chebixia.shop.service.pingplusplus.PayOrderRequest;
import com.ms.chebixia.shop.service.pingplusplus.PingResult;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.shop.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.Arith;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelOrderTimeManager;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 下单支付
 */
public class OrderPayActivity extends UserLogOutFinishActivity
{
	public static final String EXTRA_SERVICE_DATA = "service_data";	//服务项目信息
	public static final int TYPE_PRODUCT_SERVICE = 0;
	public static final int TYPE_PRODUCT_PRODUCT = 2;
	/**
	 * Values placed under the payTarget key of the charge request.
	 */
	public static final int TYPE_PAY_TARGET_ONLINE = 0;			//线上支付
	public static final int TYPE_PAY_TARGET_VIP_NUMS = 1;		//会员卡次数支付
	public static final int TYPE_PAY_TARGET_VIP_RECHARGE = 2;	//会员卡充值 ，预留
	private static final int CODE_GET_COUPON = 100;				//请求优惠券
	public static final String EXTRA_VIP_CARD_NAME = "extra_vip_card_name";
	
	/**
	 * Values of EXTRA_BUY_TYPE; with any other value, initExtras, refreshViews, onResume and
	 * httpgetPingPlusPlusChargeObject all skip their work.
	 */
	public static final int TYPE_BUY_ORDER = 1;
	public static final int TYPE_BUY_VIP = 2;
	public static final String EXTRA_BUY_TYPE = "extra_buy_type";
	private int mBuyType;
	
	/**
	 * Request code for SelectMyCarsActivity; its result carries the chosen car under car_info.
	 */
	private static final int CODE_CHANGE_CAR = 444;
	
	private ServiceData mServiceData;
	private NestRadioGroup mNestRadioGroup;
	private ViewGroup mYuyueDataZone;
	private ViewGroup mVipPayZone;
	private ViewGroup mAliPayZone;
	private ViewGroup mUnionPayZone;
	private ViewGroup mWxPayZone;
	
	/**
	 * 控件声明
	 */
	private TextView mTxtOrderContent;			//订单项目
	private TextView mTxtUseRange;				//使用范围
	private TextView mTxtEnterpriseRunTime;		//商家营业时间
	private TextView mTvVipMoney;
	private RelativeLayout mRLRuntime;
	private RelativeLayout mRLCarNum;
	private TextView mTxtCarNum;				//提交车牌号码
	private TextView mTvPayMoney;
	private TextView mTvBookingTime;
	private TextView mTvYhq;
	private RelativeLayout mRLYhq;
	private RadioButton mRdioBtnVipPay;
	private RadioButton mRdioBtnAliPay;
	private RadioButton mRdioBtnWechatPay;
	private RadioButton mRdioBtnUnionPay;
	/**
	 * Set only from a money-type card in refreshViews and otherwise stays 0, so paying by member
	 * card is then refused unless the price is 0.
	 */
	private float mVipMoney;					//会员卡余额

	/**
	 * Channel name sent under channel; onBtnPayClick sets it before each online payment.
	 */
	private String mPayChannel;
	/**
	 * Amount to charge. On the order path it is in yuan and is sent times 100; on the card path it
	 * is copied raw from VipCard.getMoney(), which refreshViews shows divided by 100.
	 */
	private float needPayMoney;
	/**
	 * Sent as userCouponId: -1 until setCoupon runs, 0 after it runs with no coupon, and otherwise
	 * the chosen coupon's user coupon id.
	 */
	private long couponId = -1;
	private PayOrderRequest mPayOrderRequest;
	private boolean isVipPay;					//是否本次用会员卡支付
	private VipCard mVipCard;									//购买会员卡的类型
	private Coupons coupon;
	private String mVipCardName;		//购买会员卡名字
	private CarInfo mSelectedCarInfo;
	private View mTimePickerView;
	private WheelOrderTimeManager mWheelMain;
	private AlertDialog mAlertDialog;


	
	@Override
	protected boolean isHideActionbar()
	{
		return false;
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_order_pay);
		// initViews must run first because initExtras hides mRLYhq, and refreshViews needs the buy
		// type and data that initExtras reads.
		initViews();
		initExtras();
		initActionBar();
		refreshViews(mServiceData);
	}

	private void initExtras()
	{
		// Defaults to 0 when the extra is missing, which matches neither buy type.
		mBuyType = getIntent().getIntExtra(EXTRA_BUY_TYPE, 0);
		if(TYPE_BUY_ORDER == mBuyType)//购买卡券
		{
			mServiceData = (ServiceData) getIntent().getSerializableExtra(EXTRA_SERVICE_DATA);
		}
		else if(TYPE_BUY_VIP == mBuyType)
		{
			mRLYhq.setVisibility(View.GONE); //购买会员卡不能使用优惠券
			mVipCard = (VipCard) getIntent().getSerializableExtra("vip_card_info");
			mVipCardName = getIntent().getStringExtra(EXTRA_VIP_CARD_NAME);
		}
	}

	private void initActionBar()
	{
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_order_pay);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews()
	{
		LoggerUtil.d(TAG, "initViews");
		mTxtOrderContent = (TextView) findViewById(R.id.tv_order_name);
		mTxtUseRange = (TextView) findViewById(R.id.tv_user_range);
		mTxtEnterpriseRunTime = (TextView) findViewById(R.id.tv_enterprise_runtime);
		mTvVipMoney = (TextView) findViewById(R.id.tv_huiyuan_money);
		mYuyueDataZone = (ViewGroup) findViewById(R.id.ll_yuyue_date_zone);
		mNestRadioGroup = (NestRadioGroup) findViewById(R.id.nest_radio_group);
		mVipPayZone = (ViewGroup) findViewById(R.id.ll_vip_zone);
		mAliPayZone = (ViewGroup) findViewById(R.id.ll_alipay_zone);
		mWxPayZone = (ViewGroup) findViewById(R.id.ll_wx_zone);
		mUnionPayZone = (ViewGroup) findViewById(R.id.ll_union_zone);
		mRdioBtnVipPay = (RadioButton) findViewById(R.id.rb_huiyuan);
		mRdioBtnAliPay = (RadioButton) findViewById(R.id.rb_alipay);
		mRdioBtnWechatPay = (RadioButton) findViewById(R.id.rb_wechat);
		mRdioBtnUnionPay = (RadioButton) findViewById(R.id.rb_unionpay);

		
		mRLRuntime = (RelativeLayout) findViewById(R.id.rl_enterprise_runtime);
		mTxtCarNum = (TextView) findViewById(R.id.tv_car_num);
		// Uses the car list cached on the application; if there is no default car, the list is
		// fetched again and the label asks the user to add a car.
		if(TApplication.getInstance().getMyCarsInfo() != null)
		{
			mSelectedCarInfo = TApplication.getInstance().getMyCarsInfo().getDefaultCarInfo();
		}
		if(mSelectedCarInfo==null)
		{
			httpRequestGetMyCarsTask();
			mTxtCarNum.setText("请添加车辆");
		}
		else
		{	
			mTxtCarNum.setText(mSelectedCarInfo.getCarNo());
		}
		mRLCarNum = (RelativeLayout) findViewById(R.id.rl_car_num);
		mRLCarNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a car known, this opens the picker, whose result is handled under
				// CODE_CHANGE_CAR; otherwise it opens the car list with request code 555, which
				// onActivityResult treats as the default case.
				if(mSelectedCarInfo != null){
					ActivityUtil.next(((Activity) mContext), SelectMyCarsActivity.class, CODE_CHANGE_CAR);
				}else{
					ActivityUtil.next(((Activity) mContext), MyCarsActivity.class, 555);
				}
			}
		});
		

		mTvPayMoney = (TextView) findViewById(R.id.tv_pay_price);
		mTvBookingTime = (TextView) findViewById(R.id.tv_booking_time);

		mTvYhq = (TextView) findViewById(R.id.tv_yhq);
		mRLYhq = (RelativeLayout) findViewById(R.id.rl_yhq);
	}

	private void httpRequestGetMyCarsTask() {
		LoggerUtil.d(TAG, "httpRequestMyCarData");
		GetMyCarsTask getMyCarsTask = new GetMyCarsTask();
		getMyCarsTask.setBeanClass(MyCarsInfo.class);
		getMyCarsTask.setCallBack(new IHttpResponseHandler<MyCarsInfo>() {

			@Override
			public void onStart() {

				LoggerUtil.d(TAG, "httpRequestMyCarData onStart");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, final MyCarsInfo myCarsInfo) {

				LoggerUtil.d(TAG, "httpRequestMyCarData onSuccess statusCode = "+statusCode + " myCarsInfo = "+myCarsInfo);
				// Caches the fetched list app-wide and takes its default car into
				// mSelectedCarInfo. mTxtCarNum is not changed here, but the next tap on the car
				// row opens the picker.
				TApplication.getInstance().setMyCarsInfo(myCarsInfo);
				if(TApplication.getInstance().getMyCarsInfo() != null)
				{
					mSelectedCarInfo = TApplication.getInstance().getMyCarsInfo().getDefaultCarInfo();
				}

			}

			@Override
			public void onError(int statusCode, String error) {

			}
		}) ;
		getMyCarsTask.doGet(OrderPayActivity.this);
		
	}


	private void btnTitleOnClick()
	{
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}
	
	
	public void itemBookTimeOnClick(View view)
	{
		LoggerUtil.d(TAG, "itemBookTimeOnClick");
		showTimePickerDialog();
	}

	public void itemSelectCouponOnClick(View view)
	{
		LoggerUtil.d(TAG, "itemSelectCouponOnClick");
		// Coupons are offered only when service data exists; the coupon screen receives it under
		// the key mServiceData and answers under CODE_GET_COUPON.
		if(mServiceData != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("mServiceData", mServiceData);
			ActivityUtil.next((Activity) mContext, SelectCouponActivity.class, bundle, false, CODE_GET_COUPON);
		}
	}
	
	private void refreshViews(ServiceData serviceData)
	{
		LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
		// Stores the argument as well, so passing new data replaces the current service.
		mServiceData = serviceData;
		if(TYPE_BUY_ORDER == mBuyType)
		{
			if(serviceData != null){
				mYuyueDataZone.setVisibility(View.VISIBLE);
				mTxtOrderContent.setText(serviceData.getName());
				String typeName = serviceData.getTypeName();
				if(TextUtils.isEmpty(typeName)){
					mTxtUseRange.setText("店内精品");
				}else{
					mTxtUseRange.setText(serviceData.getTypeName());
				}
				
				if(serviceData.getRuntime() != null && !TextUtils.isEmpty(serviceData.getRuntime())){
					mTxtEnterpriseRunTime.setText(serviceData.getRuntime());
					mRLRuntime.setVisibility(View.VISIBLE);
				}else{
					mRLRuntime.setVisibility(View.GONE);
				}
				// Service money is already in yuan and is shown as is, unlike the card price
				// below.
				mTvPayMoney.setText(String.valueOf(serviceData.getMoney()));
				
				PayType payType = serviceData.getPayType();
				if(payType != null){
					// Each of the four pay zones is shown or hidden by its own PayType flag; with
					// a null PayType, every zone keeps its layout visibility.
					if(payType.isCard_money()){
						UserCard userCard = mServiceData.getMoneyCard();
						// Only a money-type card supplies a balance. Its consume count is taken as
						// yuan and compared with the full price when paying by card.
						if(userCard != null && userCard.getConsumeCategory() == UserCard.CATEGORY_TYPE_MONEY){//充值卡
							mVipMoney = userCard.getConsumeCount();
							mTvVipMoney.setText("￥" + mVipMoney);
						}else{
							mTvVipMoney.setText("￥0");
						}
						mVipPayZone.setVisibility(View.VISIBLE);
					}else{
						mVipPayZone.setVisibility(View.GONE);
					}
					if(payType.isAlipay()){
						mAliPayZone.setVisibility(View.VISIBLE);
					}else{
						mAliPayZone.setVisibility(View.GONE);
					}
					if(payType.isWx()){
						mWxPayZone.setVisibility(View.VISIBLE);
					}else{
						mWxPayZone.setVisibility(View.GONE);
					}
					if(payType.isUpacp()){
						mUnionPayZone.setVisibility(View.VISIBLE);
					}else{
						mUnionPayZone.setVisibility(View.GONE);
					}
				}
				
				
			}
		}
		else if(TYPE_BUY_VIP == mBuyType)
		{
			mYuyueDataZone.setVisibility(View.GONE);
			if(TextUtils.isEmpty(mVipCardName)){
				mTxtOrderContent.setText("会员充值卡");
			}else{
				mTxtOrderContent.setText(mVipCardName);
			}
			
			mTxtUseRange.setText("会员卡服务");
			// The card price is held in hundredths, so 19900 is shown as 199.0.
			mTvPayMoney.setText(String.valueOf(mVipCard.getMoney()/100.0F));
			mVipPayZone.setVisibility(View.GONE);
			mAliPayZone.setVisibility(View.VISIBLE);
			mWxPayZone.setVisibility(View.VISIBLE);
			mUnionPayZone.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// Request code 1 comes from goPay; any pay_result except cancel leads to the
					// order list.
					String result = data.getExtras().getString("pay_result");
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
					LoggerUtil.e(TAG, "result: " + result);

					if (!result.equals("cancel")) {
						showPayResultDialog(result);
					}
				}
				break;
			case CODE_GET_COUPON:
				// The whole result intent is passed on as this screen's own result, and then the
				// label and price are worked out again.
				coupon = (Coupons) data.getSerializableExtra("get_coupon");
				LoggerUtil.i(TAG, "coupon :" + coupon);
				setResult(RESULT_OK, data);
				setCoupon();
				break;
			case CODE_CHANGE_CAR:
				mSelectedCarInfo = (CarInfo) data.getSerializableExtra("car_info");
				// Replaces the selected car with the one returned by the picker and shows its
				// plate.
				mTxtCarNum.setText(mSelectedCarInfo.getCarNo());
				break;
			default:
				break;
			}
        }
	}
	
	/**
	 * Opens OrderActivity and closes this screen, whatever result string is passed in.
	 */
	public void showPayResultDialog(String result)
	{
		Bundle params = new Bundle();
		ActivityUtil.next(this, OrderActivity.class);
		finish();
	}
	
	/**
	 * Type 1 fixes the price at 1 yuan and type 2 at 0. Type 3 subtracts value/100 yuan, floored
	 * at 0, so 50.0 with value 500 gives 45.0. Type 4 treats value as tenths: value 85 on 50.0
	 * gives 85*5000/10000 = 42.5, with the label 8.5折.
	 */
	private void setCoupon(){
		if(coupon != null){
			if(coupon.getCouponsType() == 1){
				mTvYhq.setText("一元洗车券");
			}else if(coupon.getCouponsType() == 2){
				mTvYhq.setText("免费券");
			}else if(coupon.getCouponsType() == 3){
				mTvYhq.setText(((float)coupon.getValue()/100) + "元抵扣券");
			}else if(coupon.getCouponsType() == 4){
				mTvYhq.setText(((float)coupon.getValue()/10) + "折折扣券");
			}
			couponId = coupon.getUserCouponsId();

			if(coupon.getCouponsType() == 2){ // 免费券
				needPayMoney = 0.0F;
			}else if(coupon.getCouponsType() == 1){ // 一元洗车券
				needPayMoney = 1.0F;
			}else if(coupon.getCouponsType() == 4){//打几折
				float  resultmoeny = Arith.div(Arith.mul(coupon.getValue(), Arith.mul(mServiceData.getMoney(), 100.0F)), 10000.0F);
				
				// Rounds up to two decimals through the string form, so 42.501 becomes 42.51.
				needPayMoney = new BigDecimal(String.valueOf(resultmoeny)).setScale(2,BigDecimal.ROUND_UP).floatValue();
			}else{
				needPayMoney = mServiceData.getMoney() - (float)coupon.getValue() / 100;
				if(needPayMoney <= 0.0F){
					needPayMoney = 0.0F;
				}
			}
			mTvPayMoney.setText(""+new BigDecimal(String.valueOf(needPayMoney)).setScale(2,BigDecimal.ROUND_UP).floatValue());
		}else{
			// With no coupon, the id becomes 0 and the full price is shown, but needPayMoney is
			// left alone; getServicePayMoney sets it when paying.
			couponId = 0;
			mTvYhq.setText("未选择");
			mTvPayMoney.setText(String.valueOf(mServiceData.getMoney()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the coupon label and price each time the screen comes back; onActivityResult
		// runs before onResume, so a newly chosen coupon is already stored in coupon.
		if(TYPE_BUY_ORDER == mBuyType)
		{
			setCoupon();
		}
	}
	
	/**
	 * Sets needPayMoney just before the request: through setCoupon when a coupon is held,
	 * otherwise to the full service price.
	 */
	private void getServicePayMoney(){
		if(coupon != null){
			setCoupon();
		}else{
			needPayMoney = mServiceData.getMoney();
			LoggerUtil.e(TAG, "needPayMoney: "+needPayMoney);
		}
	}
	
	public void httpgetPingPlusPlusChargeObject() {
		// The amount must be computed before the parameters are built, because the builders read
		// needPayMoney.
		if(mBuyType == TYPE_BUY_ORDER)
		{
			getServicePayMoney();
			addServicePayParmas();
			httpBuyRequest(GetPingPlusPlusChargeObject.TYPE_ORDER);
			
		}
		else if(mBuyType == TYPE_BUY_VIP)
		{
			getVipPayMoney();
			addVipPayParmas();
			httpBuyRequest(GetPingPlusPlusChargeObject.TYPE_VIP);
		}
	}
	
	private void httpBuyRequest(int type)
	{
		GetPingPlusPlusChargeObject task = new GetPingPlusPlusChargeObject(mPayOrderRequest, type);
		task.setBeanClass(PingResult.class);
		task.setCallBack(new IHttpResponseHandler<PingResult>() {

			@Override
			public void onStart() {
				// The progress dialog opened here is closed in both onError and onSuccess.
				showProgreessDialog("请稍候...", true);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError(int statusCode, String error) {
				dismissProgressDialog();
				showWarnMsg(error);
			}

			@Override
			public void onSuccess(int statusCode, PingResult result) {
				dismissProgressDialog();
				LoggerUtil.e(TAG, "charge result: "+result);
				// A null result does nothing beyond closing the dialog.
				if(result != null){
					// The card screens reload on this after a card purchase.
					if(mBuyType == TYPE_BUY_VIP){
						BroadCastUtil.sendBroadCast(mContext, "vipCard_buy_success");
					}
					//iszhifu为0代表不用支付
					if(result.getIszhifu() == 1){
						// The charge string goes to goPay, whose result arrives in
						// onActivityResult under request code 1.
						goPay(result.getCharge());	//去支付
						//去支付时，立即刷新
						BroadCastUtil.sendBroadCast(mContext, "vip_status_change");
					}else{
						//去预约时，立即刷新
						BroadCastUtil.sendBroadCast(mContext, "vip_status_change");
						// When no payment is needed, the order is placed at once and the screen
						// moves to the order list.
						showPayResultDialog("下单成功");
					}
				}
				
			}
		});
		task.doGet(mContext);
	}
	
	private void getVipPayMoney(){
		needPayMoney = mVipCard.getMoney();
	}
	
	
	private void addVipPayParmas() {
		mPayOrderRequest = new PayOrderRequest();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channel", mPayChannel);
		map.put("targetId", mVipCard.getId());
		map.put("payTarget", TYPE_PAY_TARGET_ONLINE);
		map.put("enterpriseId", TApplication.getInstance().getEnterpriseId());
		// Sent without scaling, unlike the order path, so a card priced 19900 sends 19900.
		map.put("money", new BigDecimal(needPayMoney).setScale(2,BigDecimal.ROUND_UP).intValue());
		// Category 1 sends type 3 and category 2 sends type 4; any other category sends no type.
		if(mVipCard.getCategory() == 1){
			map.put("type", 3);
		}else if(mVipCard.getCategory() == 2){
			map.put("type", 4);
		}
		mPayOrderRequest.setParams(map);
	}
	
	public void addServicePayParmas() {
		mPayOrderRequest = new PayOrderRequest();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channel", mPayChannel);
		map.put("targetId", mServiceData.getId());
		// payTarget is TYPE_PAY_TARGET_VIP_RECHARGE when the member card balance pays, otherwise
		// TYPE_PAY_TARGET_ONLINE.
		if (isVipPay) {
			map.put("payTarget", TYPE_PAY_TARGET_VIP_RECHARGE);
		} else {
			map.put("payTarget", TYPE_PAY_TARGET_ONLINE);
		}
		// Holds 0 when no coupon was chosen, because onResume has already run setCoupon.
		map.put("userCouponId", couponId);
		map.put("type", mServiceData.getSource());
		
		// The booking time is sent only once it is chosen; until then the label holds 未选择.
		if(!mTvBookingTime.getText().toString().equals("未选择")){
			map.put("serverTime", mTvBookingTime.getText().toString());
		}
		
		map.put("enterpriseId",TApplication.getInstance().getEnterpriseId());
		// Converts yuan to hundredths, rounding up, so 42.5 becomes 4250.
		map.put("money", new BigDecimal(needPayMoney*100).setScale(2,BigDecimal.ROUND_UP).intValue());
		mPayOrderRequest.setParams(map);
	}
	
	public void onBtnPayClick(View v) {
		LoggerUtil.e(TAG, "onBtnPayClick");
		// Reset on every tap so that an earlier member-card attempt does not mark a later online
		// payment.
		isVipPay = false;
		// Orders need a booking time; card purchases skip this check.
		if(mBuyType == TYPE_BUY_ORDER && "未选择".equals(mTvBookingTime.getText().toString())){
			ToastUtil.showMessage(mContext, "请选择预约时间");
			return ;
		}
		if(mRdioBtnVipPay.isChecked()){
			// Paying by member card is refused when a coupon is chosen or when the balance is
			// below the full service price; mPayChannel is not set on this path.
			if(!mTvYhq.getText().toString().equals("未选择")){
				ToastUtil.showMessage(mContext, "已选择了优惠券不能进行会员卡支付");
				return ;
			}
			if(mVipMoney < mServiceData.getMoney()){
				showToastMsg("会员卡余额不足，请充值");
				return;
			}
			isVipPay = true;
			httpgetPingPlusPlusChargeObject();
			
		}else if(mRdioBtnAliPay.isChecked()){
			mPayChannel = "alipay";
			httpgetPingPlusPlusChargeObject();
			
		}else if(mRdioBtnWechatPay.isChecked()){
			// Checks that the matching client app package is installed before using this channel.
			if(AndroidUtil.isAppInstalled(this, "com.tencent.mm")){
				mPayChannel = "wx";
				httpgetPingPlusPlusChargeObject();
			}else{
				showNoticeMsg("您还没有安装微信哟");
			}
			
		}else if(mRdioBtnUnionPay.isChecked()){
			if(AndroidUtil.isAppInstalled(this, "com.unionpay.uppay")){
				mPayChannel = "upacp";
				httpgetPingPlusPlusChargeObject();
			}else{
				// For the upacp channel, a missing app triggers installing the APK bundled in the
				// assets instead of paying.
				AndroidUtil.installApkForAsset(this, "bankunion.apk");
			}
		}
		
		
	}
	
	
	public void goPay(String data) {
		Intent intent = new Intent();
		String packageName = getPackageName();

		// Targets the WXPayEntryActivity class in this app's own wxapi package and passes the
		// charge under the com.pingplusplus PaymentActivity CHARGE key; request code 1 routes its
		// result to onActivityResult.
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
		startActivityForResult(intent, 1);
	}
	

	/**时间控件*/
	private void showTimePickerDialog() {
		// The picker view and WheelOrderTimeManager are built on the first opening and reused on
		// later ones.
		if (mWheelMain == null) {
			mTimePickerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_timepicker, null, false);
			mTimePickerView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mAlertDialog != null) {
						mAlertDialog.cancel();
					}
				}
			});
			mTimePickerView.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mAlertDialog != null) {
						mAlertDialog.cancel();
					}
					// Reformats the wheel time and drops the seconds; the label then also serves
					// as the serverTime sent with the order.
					String time = DateUtil.format(mWheelMain.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
					mTvBookingTime.setText(time);
				}
			});
			ScreenInfo screenInfo = new ScreenInfo(this);
			mWheelMain = new WheelOrderTimeManager(mTimePickerView);
			mWheelMain.screenheight = screenInfo.getHeight();
			mWheelMain.initDateTimePicker();
		}
		// The dialog is created once and its window content is set after the first show; later
		// openings only show it again.
		if(mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(this).create();
			mAlertDialog.show();
			Window window = mAlertDialog.getWindow();
			window.setContentView(mTimePickerView);
		}
		mAlertDialog.show();
	}

}

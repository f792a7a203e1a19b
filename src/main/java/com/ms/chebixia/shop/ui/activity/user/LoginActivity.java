/*
 * Signs a user in with a mobile number and an SMS verification code. The phone watcher regroups
 * input as 3-4-4 digits, and both watchers enable the buttons only when the phone field holds 13
 * characters (login also needs a 4-character code). Sending a code locks the phone field and
 * starts a 60-second TimeCount that keeps the send button disabled. Login strips the spaces, sends
 * the phone, code, exchange code and city, and stores the returned UserInfo in TApplication. It
 * then connects RongCloud when a token is present, broadcasts the login, and opens MainActivity,
 * plus AddCarActivity when the user has no default car.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ComUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.http.task.user.GetSendCodeTask;
import com.ms.chebixia.shop.http.task.user.LoginTask;
import com.ms.chebixia.shop.service.rongcloud.RongCloudUtil;
import com.ms.chebixia.shop.ui.activity.MainActivity;
import com.ms.chebixia.shop.ui.activity.car.AddCarActivity;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity
{
	private EditText mEdtPhone;
	private EditText mEdtCode;
	/**
	 * Optional exchange code, passed unchanged to the login request.
	 */
	private EditText mEdtChangeCode;
	private Button mBtnSendCode;
	private Button mBtnLogin;
	private TextView mTvService;
	/**
	 * Holds the last login result; it is set only in the login success callback.
	 */
	private UserInfo mUserInfo;
	
	private static final int VERI_CODR_TIME_TOTAL = 60000;	//获取验证码下一次获取的倒计时总时间
	private static final int VERI_CODR_TIME_INTERVAL = 1000; //获取验证码下一次获取的倒计时间隔
	private static final int VERI_CODR_SIZE = 4; //验证码个数
	private static final int PHONE_NUMBER_SIZE = 13; //手机号码个数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_login);

		initActionBar();
		initViews();
	}
	
	@Override 
	protected boolean isHideActionbar()
	{
		return false;
	}

	private void initActionBar()
	{
		LoggerUtil.d(TAG, "initActionBar");
		
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(getString(R.string.txt_title_login));
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		
		commonActionBar.setBtnRight(getString(R.string.txt_serviceitem));
		commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The service-terms button opens WebActivity with a title and URL in the bundle,
				// using a slide-from-top transition.
				Bundle bundle = new Bundle();
				bundle.putString("title", getString(R.string.txt_title_service_tip));
				bundle.putString("url", ServerUrl.URL_PRIVACY);
				ActivityUtil.next(LoginActivity.this, WebActivity.class, bundle);
				overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_keep);
			}
		});
		
		mSupportActionBar.setCustomView(commonActionBar);
	}
	
	protected void initViews() 
	{
		LoggerUtil.d(TAG, "initViews");
		
		mEdtPhone = (EditText)findViewById(R.id.et_phone);
		//以空格间隔放置手机号：如：111 1111 1111
		mEdtPhone.addTextChangedListener(new TextWatcher()
		{
			// setText inside onTextChanged fires this watcher again. isRun flips on each call, so
			// the nested call only resets the flag and does not reformat again.
			private boolean isRun = false;
			private String inputStr = "";

			@Override
			public void onTextChanged(CharSequence cs, int start, int arg2, int arg3)
			{
				if (isRun)
				{
					isRun = false;
				}
				else
				{
					isRun = true;
					inputStr = "";//需要置空，不然每次增加一个字符都会出现之前已经输入的数字
					// Spaces are removed first, so regrouping starts from the raw digits. Example:
					// 12345678901 takes 3 digits (middle 3), then one 4-digit group while middle+4
					// < 11 (middle 7), then the rest, giving 123 4567 8901.
					String s = cs.toString().replace(" ", "");
					//记录添加空格的位置
					int middle = 0;
					if(3 < s.length())
					{
						inputStr = inputStr + s.substring(middle,(middle+=3)) + " ";
					}
					while(middle + 4 < s.length())
					{
						inputStr = inputStr + s.substring(middle,(middle+=4)) + " ";
					}
					inputStr = inputStr + s.substring(middle,s.length());
					mEdtPhone.setText(inputStr);
					// Puts the cursor after the reformatted text so typing continues at the end.
					mEdtPhone.setSelection(mEdtPhone.getText().length());
			
					// 13 characters is 11 digits plus the two spaces added above. The send button
					// needs only the phone, while login also needs a 4-character code.
					if(PHONE_NUMBER_SIZE == cs.length())
					{
						mBtnSendCode.setEnabled(true);
						if(mEdtCode.getText().toString().length() == VERI_CODR_SIZE)
							mBtnLogin.setEnabled(true);
						else
							mBtnLogin.setEnabled(false);
					}
					else
					{
						mBtnLogin.setEnabled(false);
						mBtnSendCode.setEnabled(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		mEdtCode = (EditText)findViewById(R.id.et_code);
		mEdtCode.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) 
			{
				// Mirrors the phone watcher's rule: login is enabled only when the code has 4
				// characters and the phone field holds 13.
				if(!TextUtils.isEmpty(s) && (VERI_CODR_SIZE == s.length()) &&
						(mEdtPhone.getText().toString().length() == PHONE_NUMBER_SIZE))
					mBtnLogin.setEnabled(true);
				else
					mBtnLogin.setEnabled(false);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEdtChangeCode = (EditText)findViewById(R.id.et_change_code);
		
		//发送验证码
		mBtnSendCode = (Button)findViewById(R.id.register_getverificationcode_bt);
		mBtnSendCode.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				btnSendCodeOnClick();
			}
		});
		
		mBtnLogin = (Button)findViewById(R.id.register_register_bt);
		mBtnLogin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				btnLoginOnClick();
			}
		});
		
		mTvService = (TextView)findViewById(R.id.register_serviceitem_tv);
		mTvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		
		mTvService.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		//延时300毫秒自动弹出键盘
		Timer timer = new Timer(); 
		// After 300 ms the keyboard is requested for the phone field. TimerTask.run executes on
		// the Timer's own background thread, not the UI thread.
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				InputMethodManager inputManager = (InputMethodManager)
						mEdtPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEdtPhone, 0);
			}
		}, 300); 
	}
	
	private void btnBackOnClick()
	{
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}
	
	private void btnSendCodeOnClick()
	{
		LoggerUtil.d(TAG, "btnSendCodeOnClick");
		
		String mobileNum = mEdtPhone.getText().toString();
		// Both the formatted length and ComUtil.isMobileNumber on the bare digits must pass. Focus
		// moves to the code field before the request starts.
		if((PHONE_NUMBER_SIZE == mobileNum.length()) && ComUtil.isMobileNumber(mobileNum.replace(" ", "")))
		{
			mEdtCode.requestFocus();
			httpRequestSendCodeTask(mobileNum.replace(" ", ""));
		}
		else
		{
			showToastMsg(getString(R.string.txt_hint_phone_format_error));
		}
	}
	
	private void btnLoginOnClick()
	{
		LoggerUtil.d(TAG, "btnLoginOnClick");
		
		String mobileNum = mEdtPhone.getText().toString();
		String code = mEdtCode.getText().toString();
		String changeCode = mEdtChangeCode.getText().toString();
		// Spaces are stripped from the phone and the city comes from TApplication. The code and
		// exchange code are sent as typed.
		httpRequestLoginTask(mobileNum.replace(" ", ""), code, changeCode, TApplication.getInstance().getCity());
	}
	
	/**
	 * 获取验证码
	 * @param mobileNum
	 */
	private void httpRequestSendCodeTask(String mobileNum)
	{
		LoggerUtil.d(TAG, "httpRequestSendCodeTask mobileNum = " + mobileNum);
		GetSendCodeTask getSendCodetask = new GetSendCodeTask(mobileNum);
		getSendCodetask.setCallBack(new IHttpResponseHandler<String>(){
			@Override 
			public void onSuccess(int statusCode, String result)
			{
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				
				//发送验证码后提示验证码结果提示信息
				showToastMsg("请注意查收短信，获取短信中的验证码");
				
				//验证码发送成功后电话号码不能编辑了
				mEdtPhone.setEnabled(false);
				// The phone field stays disabled until TimeCount.onFinish, so the number that
				// received the code is locked during the 60-second wait.
				TimeCount timeCount = new TimeCount(VERI_CODR_TIME_TOTAL, VERI_CODR_TIME_INTERVAL);
				timeCount.start();
			}
			
			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_hint_get_veri_code));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		getSendCodetask.doGet(this);
	}
	
	/**
	 * 登录 
	 * @param mobileNum
	 * @param code
	 */
	private void httpRequestLoginTask(String mobileNum, String code, String exchangeCode, String city)
	{
		LoginTask logintask = new LoginTask(mobileNum, code, exchangeCode, city);
		logintask.setBeanClass(UserInfo.class);
		logintask.setCallBack(new IHttpResponseHandler<UserInfo>()
		{
			@Override
			public void onSuccess(int statusCode, UserInfo result) 
			{
				mUserInfo = result;
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				//登录成功后保存用户信息
				TApplication.getInstance().setUserInfo(result);
				
				// TApplication is updated first, so the RongCloud token is read back from the
				// stored UserInfo. A null or empty token skips the connection.
				if(!TextUtils.isEmpty(TApplication.getInstance().getUserInfo().getRongyun_token()))
					connectRongCloud(TApplication.getInstance().getUserInfo().getRongyun_token());
				
				//登陆成功后发送登陆成功的广播
				BroadCastUtil.sendBroadCast(mContext, "user_login_success");
				ActivityUtil.next((BaseActivity)mContext, MainActivity.class, true);
				//获得当前所关联的车辆信息，如果没有车辆则自动跳转到车辆添加界面
				if(result.getDefaultCar() == 0)
				{
					// AddCarActivity is started right after MainActivity, so it opens on top of
					// it, and can_not_exit is passed as false.
					Bundle bd = new Bundle();
					bd.putBoolean("can_not_exit", false);
					ActivityUtil.next(((Activity)mContext), AddCarActivity.class, bd);
				}
			}
			
			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_hint_on_login));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		logintask.doGet(this);
	}
	
	/**
	 * CountDownTimer subclass that drives the resend wait. It is created in the send-code success
	 * callback with 60000 ms total and 1000 ms ticks.
	 */
	private class TimeCount extends CountDownTimer 
	{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}

		@Override
		public void onFinish() 
		{//计时完毕时触发  
			mBtnSendCode.setText(R.string.txt_get_veri_code);
			mBtnSendCode.setEnabled(true);
			mEdtPhone.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{//计时过程显示  
			mBtnSendCode.setEnabled(false);
			// millisUntilFinished / 1000 gives whole seconds left, and the format string places
			// that number. For example, 59400 ms shows 59.
			mBtnSendCode.setText(getString(R.string.txt_get_veri_code_format, millisUntilFinished / 1000));
		}
	}
	
	/**
	 * 连接融云
	 * @param Rongtoken
	 */
	private void connectRongCloud(String Rongtoken)
	{
		// On success the connection listener is set through RongCloudUtil. Errors and a rejected
		// token are only logged, so the rest of the login callback still runs.
		RongIM.connect(Rongtoken, new RongIMClient.ConnectCallback(){ 
		  
			@Override
			public void onSuccess(String arg0) {
				LoggerUtil.e(TAG, "connect rongCloud success.." + arg0);
				
				//设置连接监听状态-断开重连
				RongCloudUtil.setConnectSuccessListener();
			}

			@Override
			public void onError(RongIMClient.ErrorCode arg0)
			{
				LoggerUtil.e(TAG, "rongcloud connect error:" + arg0.getValue());
			}

			@Override
			public void onTokenIncorrect() {
				LoggerUtil.e(TAG, "rongcloud tokenIncorrect:");
			}
		});
	}
}

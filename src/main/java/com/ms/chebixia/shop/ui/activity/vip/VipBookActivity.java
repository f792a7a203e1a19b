package com.ms.chebixia.shop.ui.activity.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.UserConsumes;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.http.task.user.GetIndexBookVipCounts;
import com.ms.chebixia.shop.service.pingplusplus.GetPingPlusPlusChargeObject;
import com.ms.chebixia.shop.service.pingplusplus.PayOrderRequest;
import com.ms.chebixia.shop.service.pingplusplus.PingResult;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;
import com.ms.chebixia.shop.view.adapter.VipCardRemainCountListAdapter;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelBookTimeManager;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.CustomScrollViewWithScrollableContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 会员 : 会员预约
 */
public class VipBookActivity extends BaseActivity {

	/**
	 * Booking screen: the user picks one card count and a time. On success it opens OrderActivity
	 * and broadcasts "vip_nums_book_success" so open card lists reload.
	 */
	private DataLoadingView mDataLoadingView;
	private CustomScrollViewWithScrollableContent mScrollView;
	private ListView mListView;
	private VipCardRemainCountListAdapter mVipCardRemainCountListAdapter;
	
	private RelativeLayout mRlVipBool;
	private Button mBtnBook;
	
	private View mTimePickerView;
	private WheelBookTimeManager mWheelMain;
	private UserConsumes mUserConsumes;
	
	/** 商品类型：已购买会员卡或会员卡次 */
	public final static int PRODUCT_TYPE = 0;
	/** 支付用途：支付会员卡占单或会员卡次预约 */
	public final static int PAY_TARGET_VIP_NUMS = 1;
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_book);
		
		initActionBar();
		initView();
		
		httpRequestGetIndexBookVipCounts();
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("预约");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initView() {
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		
		mScrollView = (CustomScrollViewWithScrollableContent) findViewById(R.id.scroll_view);
		mListView = (ListView) findViewById(R.id.list_view);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection: every row is cleared before the tapped one is checked.
				// getCheckVipCounts later returns that row.
				VipCounts vipCounts =(VipCounts)parent.getAdapter().getItem(position);
				mVipCardRemainCountListAdapter.clearAllChecked();
				mVipCardRemainCountListAdapter.setItemChecked(position, vipCounts);
			}
		});
		
		mVipCardRemainCountListAdapter = new VipCardRemainCountListAdapter(mContext);
		mListView.setAdapter(mVipCardRemainCountListAdapter);
		
		mRlVipBool = (RelativeLayout) findViewById(R.id.rl_vip_book);
		mBtnBook = (Button) findViewById(R.id.btn_vip_book);
		
		// The picker is inflated with mRlVipBool only for layout params, not attached to it, so it
		// is added here. mRlVipBool must be looked up before this call.
		showTimePickerDialog();
		mRlVipBool.addView(mTimePickerView);
		
		mBtnBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnBookOnClick();
			}
		});
	}
	
	protected void btnBackOnClick() {
		ActivityUtil.finish(this);
	}

	/** 加载会员卡次信息 */
	private void httpRequestGetIndexBookVipCounts() {
		GetIndexBookVipCounts getIndexBookVipCounts = new GetIndexBookVipCounts(TApplication.getInstance().getEnterpriseId());
		getIndexBookVipCounts.setBeanClass(UserConsumes.class);
		getIndexBookVipCounts.setCallBack(new IHttpResponseHandler<UserConsumes>() {
			
			@Override
			public void onStart() {
				mDataLoadingView.showDataLoading();
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onError(int statusCode, String error) {
				mDataLoadingView.showDataLoadFailed(error);
			}
			
			@Override
			public void onSuccess(int statusCode, UserConsumes result) {
				mDataLoadingView.showDataLoadSuccess();
				// A null result marks loading as done but leaves the list empty.
				if (null != result) {
					mUserConsumes = result;
					refreshView(result.getUserConsumes());
				}
			}
		});
		getIndexBookVipCounts.doGet(mContext);
	}

	protected void refreshView(List<VipCounts> vipCountsList) {
		mVipCardRemainCountListAdapter.setList(vipCountsList);
	}

	private String formatTime;
	protected void btnBookOnClick() {
		// The picker time "yyyy-MM-dd HH:mm:ss" is reformatted to "yyyy-MM-dd HH:mm", dropping the
		// seconds. The field keeps it for addVipBookParmas. An empty result makes the user pick a
		// time instead.
		formatTime=DateUtil.format(mWheelMain.getTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
		if(!TextUtils.isEmpty(formatTime)&&formatTime!=null){
			httpBookServerRequest();
		}else{
			ToastUtil.showMessage(this.mContext, "请选择预约时间");
		}
	}
	
	private PayOrderRequest mPayOrderRequest;
	
	private void addVipBookParmas() {
		mPayOrderRequest = new PayOrderRequest();
		Map<String, Object> map = new HashMap<String, Object>();
		VipCounts vipCounts = mVipCardRemainCountListAdapter.getCheckVipCounts();
		if(vipCounts != null){
			// targetId is the negated product type: product type 3 is sent as -3. On the booking
			// path a count is always selected, so this key is always present there.
			map.put("targetId", 0-vipCounts.getProductType());
		}
		map.put("payTarget", PAY_TARGET_VIP_NUMS);
		map.put("enterpriseId", TApplication.getInstance().getEnterpriseId());
		map.put("type", 0);
		map.put("serverTime", formatTime);
		mPayOrderRequest.setParams(map);
	}
	
	/** 使用选中的会员卡次预约 */
	public void httpBookServerRequest() {
		VipCounts vipCounts = mVipCardRemainCountListAdapter.getCheckVipCounts();
		if (null == vipCounts) {
			showToastMsg("请选择一种会员卡次卡");
			return;
		}
		
		int consumeCount = vipCounts.getConsumeCount();
		if (consumeCount <= 0) {
			showToastMsg("该卡次数为0，不能预约，请充值");
			return;
		}
		
		// Built only after the checks pass. It reads formatTime, which btnBookOnClick set just
		// before.
		addVipBookParmas();
		GetPingPlusPlusChargeObject getPingPlusPlusChargeObject = new GetPingPlusPlusChargeObject(mPayOrderRequest,GetPingPlusPlusChargeObject.TYPE_BOOK);
		getPingPlusPlusChargeObject.setBeanClass(PingResult.class);
		getPingPlusPlusChargeObject.setCallBack(new IHttpResponseHandler<PingResult>(){
			@Override
			public void onStart() {
				showProgreessDialog("加载中...", true);
			}
			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
			@Override
			public void onError(int statusCode, String error) {
				dismissProgressDialog();
				showWarnMsg(error);
			}
			@Override
			public void onSuccess(int statusCode, PingResult result) {
				LoggerUtil.e(TAG, " result: " + result);
				dismissProgressDialog();
				// Order matters. OrderActivity is started, then the broadcast lets the list
				// screens reload, then finish() removes this screen so back does not return to it.
				ActivityUtil.next(VipBookActivity.this, OrderActivity.class);
				BroadCastUtil.sendBroadCast(mContext,"vip_nums_book_success");
				finish();
			}
		});
		getPingPlusPlusChargeObject.doGet(mContext);
	}
	
	private void showTimePickerDialog() {
		// The guard builds the picker and its WheelBookTimeManager only once, even if this method
		// runs again.
		if (mWheelMain == null) {
			mTimePickerView = LayoutInflater.from(this).inflate(R.layout.wheel_book_timepicker, mRlVipBool, false);
			ScreenInfo screenInfo = new ScreenInfo(this);
			mWheelMain = new WheelBookTimeManager(mTimePickerView);
			mWheelMain.screenheight = screenInfo.getHeight();
			mWheelMain.initDateTimePicker();
		}
	}
	
}

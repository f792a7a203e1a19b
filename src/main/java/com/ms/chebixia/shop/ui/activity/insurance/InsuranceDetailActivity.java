/*
 * Shows the priced line items of one insurance quote and lets the driver request changes to it.
 * getIntents runs first, since the action bar reads mCarInfo and both the total price and the
 * detail request read the CurrentInsuranceOffer from the intent. The fetched quotes are split into
 * a basic section and an additional section by name. The update button sends a change request,
 * broadcasts insurance_re_offer locally, opens InsuranceChoiceActivity with the returned document
 * URLs and closes this screen.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.shop.http.task.insurance.GetInsuranceDetailTask;
import com.ms.chebixia.shop.http.task.insurance.UpdateInsuranceInfoTask;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.widget.CollectActionBar;
import com.ms.chebixia.shop.view.widget.InsurancePriceItemView;

import java.util.List;

/**
 * 保险报价 - 详情
 */
public class InsuranceDetailActivity extends BaseActivity {
	public static final String EXTRA_CAR_INFO = "car_info";
	public static final String DRIVER_URL     = "driver_url";
	public static final String DRIVER_ID      = "driver_id";
	public static final String IDENTITY_CARD  = "identity_url";
	/**
	 * Carries the CurrentInsuranceOffer whose id selects the quote and whose total price is
	 * displayed.
	 */
	public static final String EXTRA_OFFER_INFO = "offer_info";
	private LinearLayout mBasicInsurancell;              // 基本险
	private LinearLayout mInsurancell;                   // 附加险
	private TextView     mTotalPrice;
	private CollectActionBar mCollectActionBar;
	private CarInfo          mCarInfo;
	private String           mDriverUrl;
	private String           mIdentityUrl;
	private long             mDriverId;
	private InsurancePriceItemView mJiaoqiang;           // 交强
	private InsurancePriceItemView mChechuan;            // 车船
	private DataLoadingView        mDataLoadingView;
	/**
	 * Set from EXTRA_OFFER_INFO; initViews and httpGetInsuranceDetail dereference it, so the extra
	 * must be present.
	 */
	private CurrentInsuranceOffer  mCurrentInsuranceOffer;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_insurance_show);
		getIntents();
		initActionBar();
		initViews();
		// Passing false leaves the loading view untouched and reports errors as a toast.
		httpGetInsuranceDetail(false);
	}

	private void initViews() {
		mInsurancell = (LinearLayout) findViewById(R.id.insurance_show_ll);
		mBasicInsurancell = (LinearLayout) findViewById(R.id.insurance_ll_basic_show);
		mTotalPrice = (TextView) findViewById(R.id.total_price);
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		// The total shown comes from the offer passed in, not from summing the fetched line items.
		mTotalPrice.setText("￥" + mCurrentInsuranceOffer.getTotalPrice());
		findViewById(R.id.update_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				httpUpdateInsuranceInfo();
			}
		});
	}
	
   /**
    * 修改车主驾驶证基本信息
    * @Title: httpUpdateInsuranceInfo 
    */
	private void httpUpdateInsuranceInfo() {
		// Only the driver id is sent; the response supplies the URLs forwarded to the next screen.
		UpdateInsuranceInfoTask mSubmitInsuranceInfoTask = new UpdateInsuranceInfoTask(mDriverId);
		mSubmitInsuranceInfoTask.setBeanClass(InsuranceInfo.class);
		mSubmitInsuranceInfoTask.setCallBack(new IHttpResponseHandler<InsuranceInfo>() {

			@Override
			public void onSuccess(int statusCode, InsuranceInfo result) {
				LoggerUtil.e(TAG, "" + result);
				Bundle bundle = new Bundle();
				bundle.putSerializable(EXTRA_CAR_INFO, mCarInfo);
				bundle.putString(DRIVER_URL, result.getDriverUrl());
				bundle.putLong(DRIVER_ID, mDriverId);
				bundle.putString(IDENTITY_CARD, result.getIdentityUrl());         
				bundle.putString("jiashizheng_url", result.getJiashiUrl());
				// Sent through LocalBroadcastManager, so only receivers registered with it in this
				// app process get insurance_re_offer.
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("insurance_re_offer"));
				// The car info and driver id pass through unchanged, while the three URLs come
				// from the server's InsuranceInfo.
				ActivityUtil.next(InsuranceDetailActivity.this, InsuranceChoiceActivity.class,bundle);
				// Finishing leaves InsuranceChoiceActivity in place of this screen on the back
				// stack.
				finish();
			}

			@Override
			public void onStart() {
				showProgreessDialog("正在请求修改...", true);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showWarnMsg(error);
			}
		});
		mSubmitInsuranceInfoTask.doGet(mContext);
	}

	private void initActionBar() {
		mCollectActionBar = new CollectActionBar(mContext);
		mCollectActionBar.setActionBarTitle("保单详情");
		mCollectActionBar.setActionBarTitleOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCollectActionBar.setBtnRight(mCarInfo.getCarNo());
		mSupportActionBar.setCustomView(mCollectActionBar);
	}
	
	private void getIntents() {
		mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
		mDriverUrl = getIntent().getStringExtra(DRIVER_URL);
		mIdentityUrl = getIntent().getStringExtra(IDENTITY_CARD);
		mDriverId = getIntent().getLongExtra(DRIVER_ID, 0);
		mCurrentInsuranceOffer = (CurrentInsuranceOffer) getIntent().getSerializableExtra(EXTRA_OFFER_INFO);
	}
	
	/**
	 * 保单详情
	 * @Title: httpGetInsuranceDetail 
	 */
	private void httpGetInsuranceDetail(final boolean showDataloadingView) {
		// The quote is requested by driver id and offer id; TYPE_ARRAY delivers it as a list of
		// InsuranceQuote.
		GetInsuranceDetailTask getInsuranceDetailTask = new GetInsuranceDetailTask(mDriverId,mCurrentInsuranceOffer.getId());
		getInsuranceDetailTask.setBeanClass(InsuranceQuote.class, BaseHttpTask.TYPE_ARRAY);
		getInsuranceDetailTask.setCallBack(new IHttpResponseHandler<List<InsuranceQuote>>() {

			@Override
			public void onSuccess(int statusCode, List<InsuranceQuote> result) {
				LoggerUtil.e(TAG, "" + result);
				// With showDataloadingView true the loading view moves through loading, success
				// and failure states; onCreate passes false, so there only errors surface, as a
				// toast.
				if (showDataloadingView) {
					mDataLoadingView.showDataLoadSuccess();
				}
				refreshView(result);
			}

			@Override
			public void onStart() {
				if (showDataloadingView) {
					mDataLoadingView.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpInsuranceDetail onError statusCode = "+statusCode+" error = "+error);
				if (showDataloadingView) {
					mDataLoadingView.showDataLoadFailed(error);
				}else {
					showToastMsg(error);
				}
			}
		});
		getInsuranceDetailTask.doGet(mContext);
	}
	
	/**
	 * 刷选view
	 * @Title: refreshView 
	 * @param result
	 */
	private void refreshView(List<InsuranceQuote> result) {
		// Rows are appended without clearing either layout, so each call adds to what is already
		// shown.
		for(int i=0;i<result.size();i++){
			// Exactly the names 交强险 and 车船税 go to the basic section and any other name to the
			// additional one; for example, quotes named 交强险, 车船税 and one other give two rows in
			// the basic section and one in the additional.
			if (result.get(i).getName().equals("交强险") || result.get(i).getName().equals("车船税")) {     //基本险
				InsurancePriceItemView item = new InsurancePriceItemView(this);
				View view = new View(mContext);
				// Each row is preceded by a full-width divider one pixel high, drawn with the
				// dotted-line drawable.
				view.setLayoutParams( new  ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1));
				view.setBackgroundResource(R.drawable.serve_dottedline);
				mBasicInsurancell.addView(view);
				mBasicInsurancell.addView(item);
				item.setInsuranceName(result.get(i).getName());
				// Price text is formatted by StringUtil.getShowMoneyString before display; the
				// additional branch below does the same.
				item.setInsurancePrice(StringUtil.getShowMoneyString(result.get(i).getPrice()));
			}else {
				InsurancePriceItemView item = new InsurancePriceItemView(this);
				View view = new View(mContext);
				view.setLayoutParams( new  ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1));
				view.setBackgroundResource(R.drawable.serve_dottedline);
				mInsurancell.addView(view);
				mInsurancell.addView(item);
				item.setInsuranceName(result.get(i).getName());
				item.setInsurancePrice(StringUtil.getShowMoneyString(result.get(i).getPrice()));
			}
		}
	}
	
}

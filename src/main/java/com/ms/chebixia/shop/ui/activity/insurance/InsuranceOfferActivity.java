/*
 * Shows the insurance quotes for one car, fetched once by car number. The screen then offers
 * either a failure panel with an optional re-upload button, or a quote list with a booking button.
 * onCreate reads the intent first, because the action bar and the request both use the car number.
 * Views must exist before initData attaches the request callbacks. btn_next's tag, set by the
 * response, chooses whether a click goes to photo upload or to purchase. A local receiver closes
 * the screen on a purchase or a re-quote broadcast and is unregistered in onDestroy.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.StepBar;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsurance;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.shop.http.entity.insurance.Pics;
import com.ms.chebixia.shop.http.task.insurance.GetCurrentInsuranceTask;
import com.ms.chebixia.shop.ui.activity.car.UploadCarPhotoActivity;
import com.ms.chebixia.shop.view.adapter.InsuranceOfferAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 保险报价列表
 * 
 * 
 */
public class InsuranceOfferActivity extends BaseActivity {

	private StepBar step_bar;
	private Button btn_next;
	private MyListView mLvInsuranceItem;
	private List<CurrentInsuranceOffer> mInsuranceList;
	private InsuranceOfferAdapter mInsuranceOfferAdapter;
	/**
	 * Optional. When it is present it overrides the car number and garage id taken from the
	 * separate extras.
	 */
	private CarInfo mCarInfo;
	private String mCarNum;
	private long mGarageId;
	/**
	 * Starts at 0 and is filled from the quote response. It is then forwarded to the detail,
	 * upload and purchase screens.
	 */
	private long mDriverId;
	private String mDriverUrl;
	private String mIdentityUrl;
	private String mJiaShiUrl;
	public static final String EXTRA_CAR_INFO = "car_info";
	public static final String EXTRA_OFFER_INFO = "offer_info";

	public static final String CARNUM_EXTRA = "car_num";
	public static final String CAR_ID_EXTRA = "garage_Id";
	public static final String DRIVER_ID = "driver_id";
	public static final String DRIVER_URL = "driver_url";
	public static final String IDENTITY_CARD = "identity_url";
	public static final String JIASHIZHENG_URL = "jiashizheng_url";
	private LinearLayout ll_offer;
	private LinearLayout ll_error;
	private TextView tv_error;
	private TextView tv_error_reason;
	private BroadcastReceiver mReceiver;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_offer);
		// Must run before initActionBar and initData: the right action-bar button shows mCarNum,
		// and the quote request is keyed by it.
		getIntentExtras();
		initActionBar();
		initViews();
		initData();
		registerReceiver();
	}

	private void registerReceiver() {
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intnet) {
				String action = intnet.getAction();
				// Either action ends this screen, so returning to it later triggers a fresh quote
				// request.
				if("insurance_buy_success".equalsIgnoreCase(action) ||
				    "insurance_re_offer".equalsIgnoreCase(action)) {
					finish();
				}
			}
		};
		IntentFilter filter = new IntentFilter("insurance_buy_success");
		filter.addAction("insurance_re_offer");
		LocalBroadcastManager.getInstance(InsuranceOfferActivity.this).registerReceiver(mReceiver, filter);
	}
	
	private void unRegisterReceiver() {
		if(mReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	private void getIntentExtras() {
		LoggerUtil.d(TAG, "getExtras");
		mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
		mCarNum = getIntent().getStringExtra(CARNUM_EXTRA);
		// Falls back to -1 when no id extra was sent. It is replaced by the car info's car id when
		// car info exists.
		mGarageId = getIntent().getLongExtra(CAR_ID_EXTRA, -1);
		if (mCarInfo != null) {
			mCarNum = mCarInfo.getCarNo();
			mGarageId = mCarInfo.getCarId();
		}
		// These values are only initial. They are overwritten when the response carries a pics
		// object.
		mDriverUrl = getIntent().getStringExtra(DRIVER_URL);
		mIdentityUrl = getIntent().getStringExtra(IDENTITY_CARD);
	}

	private void initData() {
		mInsuranceList = new ArrayList<CurrentInsuranceOffer>();
		mInsuranceOfferAdapter = new InsuranceOfferAdapter(this);
		mInsuranceOfferAdapter.setList(mInsuranceList);
		mLvInsuranceItem.setAdapter(mInsuranceOfferAdapter);
		mLvInsuranceItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CurrentInsuranceOffer currentInsuranceOffer = (CurrentInsuranceOffer) parent.getAdapter().getItem(
				    position);

				// Only quotes with a total price above zero open the detail screen; rows priced at
				// zero or below ignore clicks.
				if (currentInsuranceOffer.getTotalPrice() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(EXTRA_OFFER_INFO, currentInsuranceOffer);
					bundle.putSerializable(EXTRA_CAR_INFO, mCarInfo);
					bundle.putString(CARNUM_EXTRA, mCarNum);
					// With car info present, this forwards its getId() value; otherwise it
					// forwards mGarageId.
					bundle.putLong(CAR_ID_EXTRA, mCarInfo != null ? mCarInfo.getId() : mGarageId);
					bundle.putLong(DRIVER_ID, mDriverId);
					bundle.putString(DRIVER_URL, mDriverUrl);
					bundle.putString(IDENTITY_CARD, mIdentityUrl);
					ActivityUtil.next(InsuranceOfferActivity.this, InsuranceDetailActivity.class, bundle);
				}
			}
		});
		GetCurrentInsuranceTask getCurrentInsuranceTask = new GetCurrentInsuranceTask(mCarNum);
		getCurrentInsuranceTask.setBeanClass(CurrentInsurance.class);
		getCurrentInsuranceTask.setCallBack(new IHttpResponseHandler<CurrentInsurance>() {

			@Override
			public void onSuccess(int statusCode, CurrentInsurance result) {
				mDriverId = result.getDriverId();
				LoggerUtil.e(TAG, "mDriverId: " + mDriverId);
				Pics pics = result.getPics();
				if (pics != null) {
					mDriverUrl = pics.getDriverUrl();
					mIdentityUrl = pics.getIdentityUrl();
					mJiaShiUrl = pics.getJiashiUrl();
				}
				// A result code of 0 takes the failure path, which hides the quote list and shows
				// the error panel.
				if (result.getResultCode() == 0) {
					// 报价失败
					ll_offer.setVisibility(View.GONE);
					ll_error.setVisibility(View.VISIBLE);
					try {
						// The message is split on "@reason@": "A@reason@B" shows A as the headline
						// and B as the reason. Without the separator, index 1 throws after A is
						// set, so the reason text keeps its previous value. A null message throws
						// before either text is set.
						tv_error.setText(result.getResultMsg().split("@reason@")[0]);
						tv_error_reason.setText(result.getResultMsg().split("@reason@")[1]);
					} catch(Exception e) {
						
					}
					// Only reLicense 1 offers re-upload, via tag 0. Any other value hides the
					// button.
					if (result.getReLicense() == 1) {
						//重新上传
						btn_next.setVisibility(View.VISIBLE);
						btn_next.setTag(0);
						btn_next.setText("重新上传");
					} else {
						btn_next.setVisibility(View.GONE);
					}
				} else if (result.getOfferPrices() != null && result.getOfferPrices().size() > 0) {
					ll_offer.setVisibility(View.VISIBLE);
					ll_error.setVisibility(View.GONE);
					// Quotes are appended to the list the adapter already holds. With a non-zero
					// code but no quotes, neither panel's visibility is changed.
					mInsuranceList.addAll(result.getOfferPrices());
					mInsuranceOfferAdapter.setCurrentInsurance(result);
					mInsuranceOfferAdapter.setList(mInsuranceList);
					if (result.getResultCode() != 0) {
						btn_next.setTag(1);
						btn_next.setText("预约门店");
						// Booking (tag 1) is offered only when at least one quote is priced above
						// zero. Example: prices [0, 0] hide the button, while [0, 350] show it.
						boolean has = false;
						for (int i = 0; i < mInsuranceList.size(); i++) {
							if (mInsuranceList.get(i).getTotalPrice() > 0) {
								has = true;
								break;
							}
						}
						if (has) {
							btn_next.setVisibility(View.VISIBLE);
						} else {
							btn_next.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onStart() {
				showProgreessDialog("正在获取保险报价信息...", true);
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
		getCurrentInsuranceTask.doGet(this);
	}

	private void initViews() {
		step_bar = (StepBar) findViewById(R.id.step_bar);
		// Marks this screen as the second stage of the step bar.
		step_bar.setStep(2);
		mLvInsuranceItem = (MyListView) findViewById(R.id.lv_insurance);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tag 0 comes only from the failure path and leads back to photo upload. Tag 1
				// leads to purchase with the car, driver and photo data gathered from the intent
				// and the response.
				if ((Integer)btn_next.getTag() == 0) {
					//重新上传
					Bundle bundle = new Bundle();
					bundle.putSerializable(EXTRA_CAR_INFO, mCarInfo);
					bundle.putLong(DRIVER_ID, mDriverId);
					bundle.putString(DRIVER_URL, mDriverUrl);
					bundle.putString(IDENTITY_CARD, mIdentityUrl);
					bundle.putString(JIASHIZHENG_URL, mJiaShiUrl);
					ActivityUtil.next(InsuranceOfferActivity.this, UploadCarPhotoActivity.class, bundle, true);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable(EXTRA_CAR_INFO, mCarInfo);
					bundle.putString(CARNUM_EXTRA, mCarNum);
					// Uses the same car-id rule as the quote click, so detail and purchase receive
					// the same id.
					bundle.putLong(CAR_ID_EXTRA, mCarInfo != null ? mCarInfo.getId() : mGarageId);
					bundle.putLong(DRIVER_ID, mDriverId);
					bundle.putString(DRIVER_URL, mDriverUrl);
					bundle.putString(IDENTITY_CARD, mIdentityUrl);
					bundle.putString(JIASHIZHENG_URL, mJiaShiUrl);
					ActivityUtil.next(InsuranceOfferActivity.this, InsuranceBuyActivity.class, bundle);
				}
			}
		});
		ll_offer = (LinearLayout) findViewById(R.id.ll_offer);
		ll_error = (LinearLayout) findViewById(R.id.ll_error);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_error_reason = (TextView) findViewById(R.id.tv_error_reason);
	}

	@SuppressWarnings("deprecation")
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_insurance_index);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		// Shows the car number on the right of the action bar, which is why intent extras must be
		// read first.
		commonActionBar.setBtnRight(mCarNum);
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		finish();
	}

}

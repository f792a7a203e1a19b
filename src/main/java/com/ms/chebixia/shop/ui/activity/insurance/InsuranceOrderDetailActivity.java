/*
 * Shows the insurance order progress for one car. It reads the car and a booking-success flag from
 * the launching intent, then fetches the car's current insurance record. The record's step number
 * drives the step bar, the order panels and the confirm-receipt button. That button is enabled
 * only at step 5; it sends a receive request with the record's driver id, and on success it sends
 * a local broadcast and refetches the record without the full-screen loading view.
 * mCurrentInsurance is shared between the fetch callback and the button handler, so the button
 * does nothing until a fetch has returned a non-null record.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.StepBar;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsurance;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceOrder;
import com.ms.chebixia.shop.http.task.drive.ReceiveInsuranceTask;
import com.ms.chebixia.shop.http.task.insurance.GetCurrentInsuranceTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.component.insurance.ExpressStautsBar;
import com.ms.chebixia.shop.view.component.insurance.InsuranceExpireTimeBar;
import com.ms.chebixia.shop.view.component.insurance.InsuranceOrderBookingBar;
import com.ms.chebixia.shop.view.component.insurance.InsuranceOrderInfoBar;
import com.ms.chebixia.shop.view.component.service.ServiceLocationBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class InsuranceOrderDetailActivity extends UserLogOutFinishActivity {

    /**
     * Intent extra keys: EXTRA_CAR_INFO must carry a Serializable CarInfo, because every fetch
     * reads its car number, while EXTRA_BOOKING_SUCCESS defaults to false when absent.
     */
    public static final String EXTRA_CAR_INFO = "car_info";
    public static final String EXTRA_BOOKING_SUCCESS = "booking_success";

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    private CarInfo mCarInfo;
    /**
     * True only until the first successful refresh after a launch with the booking flag set;
     * refreshViews clears it so that later silent refetches do not show the tip again.
     */
    private boolean mFirstBookingSuccess;
    /**
     * Holds the last non-null record from the fetch; a null response leaves the previous value,
     * and the confirm button reads its driver id.
     */
    private CurrentInsurance mCurrentInsurance;

    private DataLoadingView mDataLoadingView;

    private TextView mTvBookingSuccessTip;
    private StepBar mStepBar;
    private ExpressStautsBar mExpressStautsBar;
    private InsuranceOrderBookingBar mInsuranceOrderBookingBar;
    private InsuranceOrderInfoBar mInsuranceOrderInfoBar;

    private ServiceLocationBar mServiceLocationBar;
    private InsuranceExpireTimeBar mInsuranceExpireTimeBar;

    private ViewGroup mBottomZone;
    private Button mBtnEnsure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_insurance_order_detail);

        // The extras must be read before the fetch, which needs mCarInfo, and the views must be
        // bound before it, because the callbacks update them.
        initExtras();
        initActionBar();
        initViews();

        // The first load passes true so the loading view covers the screen and shows any failure
        // in place.
        httpRequestGetCurrentInsuranceTask(true);
    }

    private void initExtras() {
        LoggerUtil.d(TAG, "initExtras");
        mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
        mFirstBookingSuccess = getIntent().getBooleanExtra(EXTRA_BOOKING_SUCCESS, false);
    }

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
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        mDataLoadingView = findViewById(R.id.data_loading_view);

        mTvBookingSuccessTip = findViewById(R.id.tv_booking_success_tip);
        // The tip stays hidden until refreshViews sees the booking-success flag.
        mTvBookingSuccessTip.setVisibility(View.GONE);

        mStepBar = findViewById(R.id.step_bar);
        mExpressStautsBar = findViewById(R.id.express_status_bar);
        mInsuranceOrderBookingBar = findViewById(R.id.insurance_order_booking_bar);
        mInsuranceOrderInfoBar = findViewById(R.id.insurance_order_info_bar);

        mServiceLocationBar = findViewById(R.id.service_location_bar);
        mInsuranceExpireTimeBar = findViewById(R.id.insurance_expire_time_bar);

        mBottomZone = findViewById(R.id.bottom_zone);
        mBottomZone.setVisibility(View.VISIBLE);
        mBtnEnsure = findViewById(R.id.btn_ensure_order);
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnEnsureOnClick();
            }
        });
        // The button starts disabled and is enabled only when a fetched record reports step 5.
        mBtnEnsure.setEnabled(false);
    }

    private void btnTitleOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        ActivityUtil.finish(this);
    }

    private void btnEnsureOnClick() {
        LoggerUtil.d(TAG, "btnEnsureOnClick");
        // Guards clicks made before any record has arrived, in which case no request is sent.
        if (mCurrentInsurance != null) {
            int driverId = mCurrentInsurance.getDriverId();
            httpRequestReceiveInsuranceTask(String.valueOf(driverId));
        }
    }

    /**
     * With showDataloadingView true the loading view reports start, success and failure; with
     * false the fetch is a silent refresh whose errors appear as a toast instead.
     */
    private void httpRequestGetCurrentInsuranceTask(final boolean showDataloadingView) {
        LoggerUtil.d(TAG, "httpRequestGetCurrentInsuranceTask");
        GetCurrentInsuranceTask task = new GetCurrentInsuranceTask(mCarInfo.getCarNo());
        task.setBeanClass(CurrentInsurance.class);
        task.setCallBack(new IHttpResponseHandler<CurrentInsurance>() {
            @Override
            public void onSuccess(int statusCode, CurrentInsurance currentInsurance) {
                LoggerUtil.d(TAG, "httpRequestGetCurrentInsuranceTask onSuccess statusCode = " + statusCode + " currentInsurance = " + currentInsurance);
                if (showDataloadingView) {
                    mDataLoadingView.showDataLoadSuccess();
                }
                // A null record still marks the loading view as successful but leaves every panel
                // as it was.
                if (currentInsurance != null) {
                    mCurrentInsurance = currentInsurance;
                    refreshViews(currentInsurance);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestGetCurrentInsuranceTask onStart");
                if (showDataloadingView) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestGetCurrentInsuranceTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestGetCurrentInsuranceTask onError statusCode = " + statusCode + " error = " + error);
                if (showDataloadingView) {
                    mDataLoadingView.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }
        });
        task.doGet(mContext);
    }

    private void refreshViews(CurrentInsurance currentInsurance) {
        LoggerUtil.d(TAG, "refreshViews currentInsurance = " + currentInsurance);

        //提示信息
        if (mFirstBookingSuccess) {
            // The flag is cleared before the tip is shown, so the tip appears on one refresh only
            // and is hidden again by the posted runnable after 3000 ms.
            mFirstBookingSuccess = false;
            mTvBookingSuccessTip.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTvBookingSuccessTip != null) {
                        mTvBookingSuccessTip.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        } else {
            mTvBookingSuccessTip.setVisibility(View.GONE);
        }

        // Worked cases: step 6 shows the expiry bar, hides the bottom zone and sets the step bar
        // to 4; any other step shows the bottom zone and sets the step bar to 3, and only step 5
        // also enables the button.
        int step = currentInsurance.getStep();

        //进度条
        if (6 == step) {
            mInsuranceExpireTimeBar.setVisibility(View.VISIBLE);
            mBottomZone.setVisibility(View.GONE);
            mStepBar.setStep(4);
        } else {
            mInsuranceExpireTimeBar.setVisibility(View.GONE);
            mBottomZone.setVisibility(View.VISIBLE);
            mStepBar.setStep(3);
        }

        //确认收货按钮
        if (5 == step) {
            mBtnEnsure.setEnabled(true);
        } else {
            mBtnEnsure.setEnabled(false);
        }

        // The order panels depend on the nested order object, not only on the step, so a record
        // without an order hides them whatever its step.
        InsuranceOrder insuranceOrder = currentInsurance.getOrder();
        if (insuranceOrder != null) {
            mExpressStautsBar.setVisibility(View.VISIBLE);
            mExpressStautsBar.refreshViews(insuranceOrder.getStatusLogs());
            // Below step 4 the booking bar lists the offer prices; from step 4 up the info bar
            // shows the chosen company, the price and the car number. For example, step 3 shows
            // the booking bar, and step 5 shows the info bar with the price formatted by
            // StringUtil and prefixed with a yen sign.
            if (step < 4) {
                mInsuranceOrderBookingBar.setVisibility(View.VISIBLE);
                mInsuranceOrderInfoBar.setVisibility(View.GONE);
                mInsuranceOrderBookingBar.setCurrentInsuranceOfferList(currentInsurance.getOfferPrices());
                mInsuranceOrderBookingBar.setTvCarNumber(insuranceOrder.getCarNum());
            } else {
                mInsuranceOrderBookingBar.setVisibility(View.GONE);
                mInsuranceOrderInfoBar.setVisibility(View.VISIBLE);
                mInsuranceOrderInfoBar.setTvCompanyName(insuranceOrder.getCompanyName());
                mInsuranceOrderInfoBar.setTvPrice("￥" + StringUtil.getShowMoneyString(insuranceOrder.getPrice()));
                mInsuranceOrderInfoBar.setTvCarNumber(insuranceOrder.getCarNum());
            }
            mServiceLocationBar.refreshViews(insuranceOrder.getEnterprise());
            // This repeats the expiry-bar visibility set above and also fills in the expiry time,
            // which exists only when an order is present.
            if (6 == step) {
                mInsuranceExpireTimeBar.setVisibility(View.VISIBLE);
                mInsuranceExpireTimeBar.setTvExpireTime(insuranceOrder.getInsuranceExpires());
            } else {
                mInsuranceExpireTimeBar.setVisibility(View.GONE);
            }
        } else {
            // Without an order, the expiry bar is hidden even at step 6, overriding the earlier
            // branch, and the location bar keeps whatever it showed before.
            mExpressStautsBar.setVisibility(View.GONE);
            mInsuranceOrderBookingBar.setVisibility(View.GONE);
            mInsuranceOrderInfoBar.setVisibility(View.GONE);
            mInsuranceExpireTimeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the driver id as a string, as converted from the record's int by btnEnsureOnClick.
     */
    private void httpRequestReceiveInsuranceTask(String driverId) {
        LoggerUtil.d(TAG, "httpRequestReceiveInsuranceTask");
        ReceiveInsuranceTask task = new ReceiveInsuranceTask(driverId);
        // The response is parsed as a plain String, and its content is only logged.
        task.setBeanClass(String.class);
        task.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, String carInfoList) {
                LoggerUtil.d(TAG, "httpRequestReceiveInsuranceTask onSuccess statusCode = " + statusCode + " carInfoList = " + carInfoList);
                // The confirmation dialog is shown before the refetch, so the panels update behind
                // it.
                showSureMsg("恭喜你收到保单", "");
                // The local broadcast with action insurance_ensure_received lets receivers
                // registered in this app react to the receipt without a direct reference to this
                // screen.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("insurance_ensure_received"));
                // The refetch passes false, so the updated step is shown without covering the
                // screen, and any error appears as a toast.
                httpRequestGetCurrentInsuranceTask(false);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestReceiveInsuranceTask onStart");
                // The progress dialog shown on start is dismissed in onFinish, which the handler
                // calls after both success and error.
                showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestReceiveInsuranceTask onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestReceiveInsuranceTask onError statusCode = " + statusCode + " error = " + error);
                showToastMsg(error);
            }
        });
        task.doGet(mContext);
    }
}

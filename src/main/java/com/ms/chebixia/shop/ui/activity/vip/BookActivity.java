/*
 * Booking screen for a VIP count card: reads a booking label and the card from the intent, lets
 * the user pick a time in a wheel-picker dialog and submits the booking. The chosen time lives
 * only in mTvBookingTime's text, which both the submit check and the request parameters read. On
 * success it opens the order list, broadcasts vip_nums_book_success and finishes.
 */
package com.ms.chebixia.shop.ui.activity.vip;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.service.pingplusplus.GetPingPlusPlusChargeObject;
import com.ms.chebixia.shop.service.pingplusplus.PayOrderRequest;
import com.ms.chebixia.shop.service.pingplusplus.PingResult;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelOrderTimeManager;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约界面
 */
public class BookActivity extends BaseActivity {

    //下单所用参数
    private VipCounts mVipcounts; //次卡对象
    private float needPayMoney;
    private String book_type;
    /**
     * Sent as the type parameter of the booking request.
     */
    public static final int PRODUCT_TYPE = 0;
    /**
     * Sent as the payTarget parameter of the booking request.
     */
    public static final int PAY_TARGET_VIP_NUMS = 1;
    private PayOrderRequest mPayOrderRequest;


    private View mTimePickerView;
    private AlertDialog mAlertDialog;
    private TextView mTvBookingTime;		//预约时间控件

    /**
     * Created on the first picker open together with mTimePickerView and reused afterwards, so
     * later openings show the same view and wheels.
     */
    private WheelOrderTimeManager mWheelMain;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        initExtras();
        initActionBar();
        initViews();
    }

    private void initViews() {
        mTvBookingTime = (TextView) findViewById(R.id.tv_booking_time);
        // Shows the book_type extra text as given.
        TextView tvyhq = (TextView) findViewById(R.id.tv_yhq);
        tvyhq.setText(book_type);
    }


    private void initActionBar() {
        CommonActionBar commonActionBar =  new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("预约服务");
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initExtras() {
        book_type = getIntent().getStringExtra("book_type");
        // Card whose product type becomes targetId when the booking is sent.
        mVipcounts = (VipCounts) getIntent().getSerializableExtra("vip_card_info");
    }

    public void itemBookTimeOnClick(View view) {
        LoggerUtil.d(TAG, "itemBookTimeOnClick");
        showTimePickerDialog();

    }

    public void onBtnActionClick(View v) {
        LoggerUtil.e(TAG,"onBtnActionClick");
        // Until the picker's confirm button replaces the placeholder 未选择, submitting only shows a
        // toast asking for a time.
        if(mTvBookingTime.getText().toString().equals("未选择")) {
            ToastUtil.showMessage(mContext, "请选择预约时间");
        } else {
            httpBookServerRequest();
        }
    }
    /**
     * Builds a fresh request each time: targetId is the card's product type negated (product type
     * 3 gives -3), enterpriseId comes from the application, and serverTime is the displayed text,
     * in yyyy-MM-dd HH:mm once picked.
     */
    private void addVipBookParmas() {
        mPayOrderRequest = new PayOrderRequest();
        Map<String, Object> map = new HashMap<String, Object>();
        LoggerUtil.d(TAG, "productType: " + mVipcounts.getProductType());
        map.put("targetId", 0 - mVipcounts.getProductType());
        map.put("payTarget",PAY_TARGET_VIP_NUMS);
        map.put("enterpriseId", TApplication.getInstance().getEnterpriseId() );
        map.put("type", PRODUCT_TYPE);
        map.put("serverTime",mTvBookingTime.getText().toString());
        mPayOrderRequest.setParams(map);
    }
    /**
     * Sends the booking in TYPE_BOOK mode via doGet; the progress dialog opens on start and is
     * dismissed on finish, error and success, and on error the server message is shown as a
     * warning.
     */
    public void httpBookServerRequest() {
        addVipBookParmas();
        GetPingPlusPlusChargeObject task = new GetPingPlusPlusChargeObject(mPayOrderRequest, GetPingPlusPlusChargeObject.TYPE_BOOK);
        task.setBeanClass(PingResult.class);
        task.setCallBack(new IHttpResponseHandler<PingResult>() {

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
                LoggerUtil.e(TAG," result: "+ result);
                dismissProgressDialog();


                // Opens the order list and notifies receivers through the vip_nums_book_success
                // broadcast, then finishes so back does not return here.
                ActivityUtil.next(BookActivity.this, OrderActivity.class);

                BroadCastUtil.sendBroadCast(mContext,"vip_nums_book_success");
                finish();
            }
        });
        task.doGet(mContext);
    }
    /**
     * The first call inflates the picker, wires cancel and confirm, sizes the wheels from the
     * screen height and creates the dialog; later calls only show the existing dialog again.
     */
    private void showTimePickerDialog() {
        if (mWheelMain == null) {
            mTimePickerView = LayoutInflater.from(mContext).inflate(
                    R.layout.wheel_timepicker, null, false);
            mTimePickerView.findViewById(R.id.btn_cancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAlertDialog != null) {
                                mAlertDialog.cancel();
                            }
                        }
                    });
            mTimePickerView.findViewById(R.id.btn_ensure)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAlertDialog != null) {
                                mAlertDialog.cancel();
                            }
                            // Converts the wheel's yyyy-MM-dd HH:mm:ss time to yyyy-MM-dd HH:mm,
                            // dropping the seconds before display and submission.
                            String formatTime = DateUtil.format(mWheelMain.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                            mTvBookingTime.setText(formatTime);


                        }
                    });

            ScreenInfo screenInfo = new ScreenInfo(this);
            mWheelMain = new WheelOrderTimeManager(mTimePickerView);
            mWheelMain.screenheight = screenInfo.getHeight();
            mWheelMain.initDateTimePicker();
        }
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is set, so the picker view replaces
            // the dialog's default content.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            window.setContentView(mTimePickerView);
        }
        mAlertDialog.show();
    }
}

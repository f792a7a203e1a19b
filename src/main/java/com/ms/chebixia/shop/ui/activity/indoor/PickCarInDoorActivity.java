/*
 * Collects a request to have the car picked up at the customer's door: plate number, phone,
 * address and pick-up time. It sends that request with ShangMenBookTask and moves on to
 * InDoorOrderActivity when the call succeeds. onCreate reads the InDoorInfo extra first, then
 * looks up the views, then runs initData, because initData reads that object and writes into those
 * views. The address is filled in asynchronously by reverse-geocoding the coordinates stored in
 * TApplication. One shared TextWatcher re-checks whether the order button may be enabled, and the
 * time picker and its dialog are built once on first use and then reused.
 */
package com.ms.chebixia.shop.ui.activity.indoor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.indoor.InDoorInfo;
import com.ms.chebixia.shop.http.task.indoor.ShangMenBookTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.CarInfoSelectNumberView;
import com.ms.chebixia.shop.view.dialog.SelectProvinceDialog;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelOrderTimeManager;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class PickCarInDoorActivity extends UserLogOutFinishActivity {


    private CommonActionBar mCommonActionBar;
    /**
     * Read from the "indoor_info" intent extra; initData only takes its plate number and phone
     * from it to prefill the form.
     */
    private InDoorInfo mInDoorInfo;//客户提交的车辆信息

    private CarInfoSelectNumberView mCarInfoSelectNumberView;
    private SelectProvinceDialog mSelectProvinceDialog;
    private TextView tv_pick_time;
    private Button btn_order;//提交订单
    /**
     * One instance is attached to the phone, address and time fields, so an edit to any of them
     * re-runs checkedAllText.
     */
    private TextWatcher mOnTextChangeWatcher;//主要处理按钮状态

    private EditText et_pick_phone,et_pick_address;
    private TextView tv_arrive_time;//预计到店时间

    private AlertDialog mAlertDialog;
    /**
     * Stays null until the first call to showTimePickerDialog, and its null state is what decides
     * whether mTimePickerView still has to be inflated.
     */
    private WheelOrderTimeManager mWheelMain;
    private View mTimePickerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pick_car_in_door);
        // Must run before initData, which dereferences mInDoorInfo.
        getExtras();
        initActionBar();

        initViews();
        initData();

    }
    private void initData() {
        // Splits a stored plate into its first character (the province part) and the rest. For
        // example "粤B12345" (length 7) becomes province "粤" and number "B12345"; plates of 6
        // characters or fewer are not prefilled.
        if(!TextUtils.isEmpty(mInDoorInfo.getCarNo())){
            String car_no = mInDoorInfo.getCarNo();
            if(car_no != null && car_no.length() > 6){
                mCarInfoSelectNumberView.setProvinceInfo(car_no.substring(0, 1));
                mCarInfoSelectNumberView.setCarNumberInfo(car_no.substring(1, car_no.length()));
            }

        }

        if(!TextUtils.isEmpty(mInDoorInfo.getMobilenum())){
            et_pick_phone.setText(mInDoorInfo.getMobilenum());
        }


        // Reverse geocoding fills the address field. A result code other than 0, or a null or
        // empty formatted address, leaves the field as it is, and any exception in the callback is
        // swallowed.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                try {
                    if (rCode == 0) {
                        if (regeocodeResult.getRegeocodeAddress().getFormatAddress() != null && !regeocodeResult.getRegeocodeAddress().getFormatAddress().equals("")) {
                            et_pick_address.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // Uses the latitude and longitude last kept by TApplication, searching within a radius of
        // 200 in AMAP coordinates.
        LatLonPoint mLatLonPoint = new LatLonPoint(TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
        //latLonType 输入类型可以是AMAP（高德坐标）或者是GPS坐标，GPS请使用GeocodeSearch.GPS
        RegeocodeQuery query = new RegeocodeQuery(mLatLonPoint, 200, GeocodeSearch.AMAP);
        // Returns at once; the listener above receives the result later.
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void initViews() {
        mOnTextChangeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkedAllText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


        btn_order = (Button) findViewById(R.id.btn_order);
        mCarInfoSelectNumberView = (CarInfoSelectNumberView) findViewById(R.id.car_info_item_view_number);
        mCarInfoSelectNumberView.setLeftTitle(getString(R.string.txt_item_car_number));
        mCarInfoSelectNumberView.setProvinceInfoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectProvinceDialog();

            }
        });

        et_pick_phone = (EditText) findViewById(R.id.et_pick_phone);
        et_pick_phone.addTextChangedListener(mOnTextChangeWatcher);

        et_pick_address = (EditText) findViewById(R.id.et_pick_address);
        et_pick_address.addTextChangedListener(mOnTextChangeWatcher);


        tv_pick_time = (TextView) findViewById(R.id.tv_pick_time);
        // The time field is a TextView, but setText from the picker still fires the watcher, so
        // choosing a time re-evaluates the order button.
        tv_pick_time.addTextChangedListener(mOnTextChangeWatcher);
        tv_pick_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });

        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carNUm = mCarInfoSelectNumberView.getTotalCarNumber();
                // Accepts only a 7-character plate whose second character is a letter. "粤B12345"
                // passes; "粤123456" fails because index 1 is a digit. The address is not checked
                // here or in checkedAllText.
                if (carNUm == null || carNUm.length() != 7 || !Character.isLetter(carNUm.charAt(1))) {
                    showNoticeMsg("车牌号格式不正确，请检查");
                    return;
                }

                // The enterprise id is turned into a string by concatenating it with an empty
                // string; the phone, time and address are sent exactly as they appear on screen.
                ShangMenBookTask shangMenBookTask = new ShangMenBookTask(carNUm, TApplication.getInstance().getEnterpriseId() + "", et_pick_phone.getText().toString(), tv_pick_time.getText().toString(), et_pick_address.getText().toString());
                // The response body is not used, so it is parsed only as Object.
                shangMenBookTask.setBeanClass(Object.class);
                shangMenBookTask.setCallBack(new IHttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // Reached only when the booking call succeeds; on failure the error text
                        // is shown and the user stays on this form.
                        ActivityUtil.next(PickCarInDoorActivity.this, InDoorOrderActivity.class, true);


                    }

                    @Override
                    public void onStart() {
                        showProgreessDialog("请稍候...", true);
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        showNoticeMsg(error);

                    }
                });

                shangMenBookTask.doGet(mContext);


            }
        });


        tv_arrive_time = (TextView) findViewById(R.id.tv_arrive_time);
    }

    /**
     * Creates the province dialog once and reuses it. Picking a province writes it into the plate
     * view, and the soft keyboard is toggled if the view reports that the rest of the number still
     * needs editing.
     */
    protected void showSelectProvinceDialog() {
        LoggerUtil.d(TAG, "showSelectCarNumDialog");

        if (mSelectProvinceDialog == null) {
            mSelectProvinceDialog = new SelectProvinceDialog(mContext);
            mSelectProvinceDialog.setOnProvinceSelectListener(new SelectProvinceDialog.OnProvinceSelectListener() {
                @Override
                public void onProvinceSelect(String province) {
                    mCarInfoSelectNumberView.setProvinceInfo(province);
                    if(mCarInfoSelectNumberView.isNeedToEidtCarNumber()){
                        toggleSoftInput();
                    }
                }
            });
        }

        mSelectProvinceDialog.show();
    }

    /**
     * Enables ordering only when both the pick-up time and the phone are non-empty; the address
     * may be blank.
     */
    protected void checkedAllText() {
        if (!TextUtils.isEmpty(tv_pick_time.getText().toString()) && !TextUtils.isEmpty(et_pick_phone.getText().toString())) {
            btn_order.setEnabled(true);
        } else {
            btn_order.setEnabled(false);
        }
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(mContext);
        mCommonActionBar.setActionBarTitle("上门取车");
        mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSupportActionBar.setCustomView(mCommonActionBar);

    }

    private void getExtras() {
        mInDoorInfo = (InDoorInfo) getIntent().getSerializableExtra("indoor_info");
    }

    @SuppressLint("InflateParams")
    private void showTimePickerDialog() {
        // Runs on the first call only. It inflates the picker, wires the cancel and confirm
        // buttons, and sets the screen height on the wheel manager before initDateTimePicker.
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
                    // The wheel's time carries seconds; reformatting from "yyyy-MM-dd HH:mm:ss" to
                    // "yyyy-MM-dd HH:mm" drops them, so "… 09:30:00" is shown as "… 09:30".
                    String time = DateUtil.format(mWheelMain.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    tv_pick_time.setText(time);
                }
            });

            ScreenInfo screenInfo = new ScreenInfo(this);
            mWheelMain = new WheelOrderTimeManager(mTimePickerView);
            mWheelMain.screenheight = screenInfo.getHeight();
            mWheelMain.initDateTimePicker();
        }

        if (mAlertDialog == null) {
            // show() must come before setting the window content, because AlertDialog installs its
            // own layout when it is first shown and would replace a view set earlier.
            mAlertDialog = new AlertDialog.Builder(this).create();
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            window.setContentView(mTimePickerView);
        }
        // Later calls only re-show the same dialog, so the wheels keep the last position chosen.
        mAlertDialog.show();
    }
}

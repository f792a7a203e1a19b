/*
 * Lets the user choose insurance cover for one car and sends that choice to the server. onCreate
 * reads the car and driver extras, builds the action bar and views, then requests the insurance
 * types. The response fills the on-screen list from the third type onward, and a previous inquiry,
 * if any, restores check boxes and item values. Items with sub-options are set through a wheel
 * dialog that writes the checked flag and value back onto the list item. The next button collects
 * the selections into a key-to-value map, submits it, broadcasts, and opens the offer screen; a
 * driver licence photo picked and uploaded here supplies the URL needed when the driver box is
 * ticked.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.StepBar;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceType;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceTypeSub;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceSubmitInfo;
import com.ms.chebixia.shop.http.entity.insurance.NewGetInsuranceTypesResponse;
import com.ms.chebixia.shop.http.task.insurance.NewGetInsuranceTypesTask;
import com.ms.chebixia.shop.http.task.insurance.SubmitInsuranceInfoTask;
import com.ms.chebixia.shop.http.task.other.UploadImageTask;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.view.adapter.InsuranceItemAdapter;
import com.ms.chebixia.shop.view.component.DriverLicenceBar;
import com.ms.chebixia.shop.view.timepicker.ArrayWheelAdapter;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelView;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投保保险管理页面
 *
 */
public class InsuranceChoiceActivity extends BaseActivity {

    /**
     * Extra keys read in getIntentExtras; several are reused as bundle keys when opening the offer
     * screen after a successful submit.
     */
    public static final String EXTRA_CAR_INFO = "car_info";
    public static final String CARNUM_EXTRA = "car_num";
    public static final String CAR_ID_EXTRA = "garage_Id";
    public static final String DRIVER_URL = "driver_url";
    public static final String IDENTITY_CARD = "identity_url";
    public static final String JIASHIZHENG_URL = "jiashizheng_url";
    public static final String DRIVER_ID = "driver_id";
    /**
     * Passed to SelectPhotoActivity and matched again in onActivityResult to pick up the chosen
     * photo.
     */
    private static final int REQUEST_CODE_SELECT_DRIVER_LISENSE_PHOTO = 103;
    /**
     * A new dialog is built on every click of an item with sub-options, and the dialog's buttons
     * dismiss whatever this field holds at that moment.
     */
    private AlertDialog mSelectInsuranceLimitDialog;
    /**
     * cb_jiaoqiang and cb_chechuan are matched by key to the jiaoqiangxian and chechuanshui types;
     * cb_driver and cb_area become the yuedingjiaoshi and yuedingdiqu flags, sent as 1 or 0.
     */
    private CheckBox cb_driver, cb_area, cb_jiaoqiang, cb_chechuan;
    private Button btn_next;
    private StepBar step_bar;
    private MyListView mLvInsuranceItem;
    private InsuranceItemAdapter mInsuranceItemAdapter;
    private DriverLicenceBar mDriverLicenceBar;
    private TextView mTvDriverArea;
    private String mCarNum;
    private String mDriverUrl;
    private String mIdentityUrl;
    /**
     * Remote URL of the driver licence photo, taken from the extra or from a finished upload;
     * while it is null or empty, submitting with cb_driver ticked is refused.
     */
    private String mDriverLicenceUrl;
    /**
     * Stays -1 when neither the car info nor the extra supplies an id.
     */
    private long mGarageId;
    /**
     * 0 means no driver id; the submit step then leaves the re-driver id unset.
     */
    private long mDriverId;
    /**
     * Its elements are the same objects as in originInsuranceList, so the picker's changes to an
     * item are seen through both lists.
     */
    private List<CurrentInsuranceType> mInsuranceList;//投保项目列表
    /**
     * Full type list from the server, consulted at submit time only for the two check-box keys;
     * null until the load succeeds, which the submit loop checks for.
     */
    private List<CurrentInsuranceType> originInsuranceList;
    private CarInfo mCarInfo;// 车辆信息

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_choice);
        this.getIntentExtras();
        this.initActionBar();
        this.initViews();
        this.initData();
    }

    private void getIntentExtras() {
        LoggerUtil.d(TAG, "getExtras");
        this.mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
        this.mCarNum = getIntent().getStringExtra(CARNUM_EXTRA);
        this.mGarageId = getIntent().getLongExtra(CAR_ID_EXTRA, -1);
        // Car info takes precedence: when present, its number and id replace the separate extras.
        if (mCarInfo != null) {
            this.mCarNum = this.mCarInfo.getCarNo();
            this.mGarageId = this.mCarInfo.getCarId();
        }
        this.mDriverUrl = getIntent().getStringExtra(DRIVER_URL);
        this.mIdentityUrl = getIntent().getStringExtra(IDENTITY_CARD);
        this.mDriverLicenceUrl = getIntent().getStringExtra(JIASHIZHENG_URL);
        // Default 0 matches the "no driver" test used when submitting.
        this.mDriverId = getIntent().getLongExtra(DRIVER_ID, 0);
    }

    /**
     * Runs after initViews because it uses the list view and the check boxes found there.
     */
    private void initData() {
        mInsuranceList = new ArrayList<>();
        mInsuranceItemAdapter = new InsuranceItemAdapter(this);
        // The adapter holds this list from the start, so the later addAll fills it in place.
        mInsuranceItemAdapter.setList(mInsuranceList);
        mLvInsuranceItem.setAdapter(mInsuranceItemAdapter);
        mLvInsuranceItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrentInsuranceType insurancePriceType = (CurrentInsuranceType) parent.getAdapter().getItem(position);
                // Only items with sub-options open the picker; clicks on other items just log.
                if (insurancePriceType.getHasSub()) {
                    showSelectInsuranceLimitDialog(insurancePriceType, view);
                }
                LoggerUtil.e(TAG, insurancePriceType.getKey() + " value: " + insurancePriceType.getValue());
            }
        });

        // Types are requested for this car number and driver id.
        final NewGetInsuranceTypesTask getCurrentInsuranceTask = new NewGetInsuranceTypesTask(mCarNum, mDriverId);
        getCurrentInsuranceTask.setBeanClass(NewGetInsuranceTypesResponse.class);
        getCurrentInsuranceTask.setCallBack(new IHttpResponseHandler<NewGetInsuranceTypesResponse>() {
            @Override
            public void onSuccess(int statusCode, NewGetInsuranceTypesResponse result) {
                if (result != null) {
                    originInsuranceList = result.getTypes();
                    // The first two types are left out of the list; for example, 8 returned types
                    // give list items from indices 2 to 7, six rows.
                    mInsuranceList.addAll(originInsuranceList.subList(2, result.getTypes().size()));
                    mInsuranceItemAdapter.setList(mInsuranceList);
                    // With a previous inquiry, both boxes are cleared first so only types the
                    // inquiry lists with a positive value end up ticked.
                    if (result.getInquiry() != null && result.getInquiry().getInquiryTypes() != null) {
                        cb_jiaoqiang.setChecked(false);
                        cb_chechuan.setChecked(false);
                        List<CurrentInsuranceType> checkedInsuranceList = result.getInquiry().getInquiryTypes();
                        int i;

                        // Only the two check-box keys are handled here, e.g. jiaoqiangxian with
                        // value 0 leaves cb_jiaoqiang unticked.
                        for (i = 0; i < checkedInsuranceList.size(); i++) {
                            if (checkedInsuranceList.get(i).getKey().equals("jiaoqiangxian")) {
                                if (checkedInsuranceList.get(i).getValue() > 0) {
                                    cb_jiaoqiang.setChecked(true);
                                } else {
                                    cb_jiaoqiang.setChecked(false);
                                }
                            } else if (checkedInsuranceList.get(i).getKey().equals("chechuanshui")) {
                                if (checkedInsuranceList.get(i).getValue() > 0) {
                                    cb_chechuan.setChecked(true);
                                } else {
                                    cb_chechuan.setChecked(false);
                                }
                            }
                        }

                        /*界面上的保险列表*/
                        for (i = 0; i < mInsuranceList.size(); i++) {
                            // Each list item is compared by key against every inquiry entry; items
                            // the inquiry does not name keep the state the server sent.
                            for (int j = 0; j < checkedInsuranceList.size(); j++) {
                                if (checkedInsuranceList.get(j).getKey().equals(mInsuranceList.get(i).getKey())) {
                                    // Items with sub-options are ticked whenever they appear in
                                    // the inquiry and keep its value as the chosen limit; other
                                    // items are ticked only for a value above 0, e.g. value 0
                                    // gives unticked with value 0.
                                    if (mInsuranceList.get(i).getHasSub()) {
                                        mInsuranceList.get(i).setChecked(true);
                                        mInsuranceList.get(i).setValue(checkedInsuranceList.get(j).getValue());
                                    } else {
                                        if (checkedInsuranceList.get(j).getValue() > 0) {
                                            mInsuranceList.get(i).setChecked(true);
                                        } else {
                                            mInsuranceList.get(i).setChecked(false);
                                        }
                                        mInsuranceList.get(i).setValue(checkedInsuranceList.get(j).getValue());
                                    }

                                }
                            }
                        }
                        // One refresh after all items are updated.
                        mInsuranceItemAdapter.notifyDataSetChanged();


                        // Only a flag equal to 1 ticks the box; any other number unticks it.
                        if (result.getInquiry().getInquiryData() != null) {
                            if (result.getInquiry().getInquiryData().getYuedingdiqu() == 1) {
                                cb_area.setChecked(true);
                            } else {
                                cb_area.setChecked(false);
                            }
                            if (result.getInquiry().getInquiryData().getYuedingjiaoshi() == 1) {
                                cb_driver.setChecked(true);
                            } else {
                                cb_driver.setChecked(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                // The progress dialog shown here is closed in onFinish.
                InsuranceChoiceActivity.this.showProgreessDialog("正在获取保险信息...", true);
            }

            @Override
            public void onFinish() {
                InsuranceChoiceActivity.this.dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                InsuranceChoiceActivity.this.showWarnMsg(error);
            }
        });

        getCurrentInsuranceTask.doGet(this);
    }


    private void initViews() {
        step_bar = (StepBar) findViewById(R.id.step_bar);
        // Marks this screen as step 1 of the step bar.
        step_bar.setStep(1);

        mLvInsuranceItem = (MyListView) findViewById(R.id.lv_insurance);
        btn_next = (Button) findViewById(R.id.btn_next);
        mTvDriverArea = (TextView) findViewById(R.id.tv_driver_area);
        mDriverLicenceBar = (DriverLicenceBar) findViewById(R.id.driver_licence_bar);
        // Tapping the photo opens the photo picker, whose result comes back through
        // onActivityResult.
        this.mDriverLicenceBar.setPhotoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDriverPhotoOnClick();
            }
        });

        cb_driver = (CheckBox) findViewById(R.id.cb_driver);
        cb_area = (CheckBox) findViewById(R.id.cb_area);

        cb_jiaoqiang = (CheckBox) findViewById(R.id.cb_jiaoqiang);
        cb_chechuan = (CheckBox) findViewById(R.id.cb_chechuan);

        // Set before the programmatic setChecked below, so that call also shows the licence bar.
        cb_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDriverLicenceBar.setVisibility(View.VISIBLE);
                    // Re-ticking the box shows an already uploaded photo again.
                    if (mDriverLicenceUrl != null && !mDriverLicenceUrl.equals("")) {
                        mDriverLicenceBar.setPhotoUrl(mDriverLicenceUrl);
                    }
                } else {
                    mDriverLicenceBar.setVisibility(View.GONE);
                }
            }
        });
        if (mDriverLicenceUrl != null && !mDriverLicenceUrl.equals("")) {
            cb_driver.setChecked(true);
            mDriverLicenceBar.setPhotoUrl(mDriverLicenceUrl);
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is blocked while the driver box is ticked without an uploaded licence
                // URL.
                if (cb_driver.isChecked() && (mDriverLicenceUrl == null || mDriverLicenceUrl.equals(""))) {
                    showToastMsg("约乘约驾必须上传驾驶证照片");
                } else {
                    // Logs each item's checked state only.
                    for (int i = 0; i < mInsuranceList.size(); i++) {
                        LoggerUtil.i(TAG, mInsuranceList.get(i).getName() + ":" + mInsuranceList.get(i).getChecked());
                    }
                    final InsuranceSubmitInfo mInsuranceSubmitInfo = new InsuranceSubmitInfo();
                    mInsuranceSubmitInfo.setDriverUrl(mDriverUrl);
                    mInsuranceSubmitInfo.setIdentityUrl(mIdentityUrl);
                    mInsuranceSubmitInfo.setCarNum(mCarNum);
                    mInsuranceSubmitInfo.setGarageId(mGarageId);
                    if (mDriverId != 0) {
                        mInsuranceSubmitInfo.setReDriverId(mDriverId + "");
                    }
                    Map<String, String> map = new HashMap<>();
                    // Only the two check-box types come from the full list, with their server
                    // value as text; e.g. jiaoqiangxian with value 1 and cb_jiaoqiang ticked puts
                    // "1".
                    for (int i = 0; originInsuranceList != null && i < originInsuranceList.size(); i++) {
                        if (originInsuranceList.get(i).getKey().equals("jiaoqiangxian")) {
                            if (cb_jiaoqiang.isChecked()) {
                                map.put(originInsuranceList.get(i).getKey(), originInsuranceList.get(i).getValue() + "");
                            }
                        } else if (originInsuranceList.get(i).getKey().equals("chechuanshui")) {
                            if (cb_chechuan.isChecked()) {
                                map.put(originInsuranceList.get(i).getKey(), originInsuranceList.get(i).getValue() + "");
                            }
                        }
                    }
                    // List items need both the checked flag and a nonzero value, so a ticked item
                    // whose value is 0 is left out of the map.
                    for (int i = 0; i < mInsuranceList.size(); i++) {
                        if (mInsuranceList.get(i).getChecked() && mInsuranceList.get(i).getValue() !=0) {
                            map.put(mInsuranceList.get(i).getKey(), mInsuranceList.get(i).getValue() + "");
                        }
                    }
                    // The licence URL is sent only together with the yuedingjiaoshi flag set to 1.
                    if (cb_driver.isChecked() && mDriverLicenceUrl != null) {
                        mInsuranceSubmitInfo.setYuedingjiaoshi(1);
                        mInsuranceSubmitInfo.setJiashiUrl(mDriverLicenceUrl);
                    } else {
                        mInsuranceSubmitInfo.setYuedingjiaoshi(0);
                    }
                    if (cb_area.isChecked()) {
                        mInsuranceSubmitInfo.setYuedingdiqu(1);
                    } else {
                        mInsuranceSubmitInfo.setYuedingdiqu(0);
                    }
                    // The area and driver flags alone don't count; with no insurance key in the
                    // map nothing is sent.
                    if (map.size() == 0) {
                        showToastMsg("请至少选择一个险种");
                    } else {
                        mInsuranceSubmitInfo.setInsuranceinfos(map);

                        SubmitInsuranceInfoTask mSubmitInsuranceInfoTask = new SubmitInsuranceInfoTask(mInsuranceSubmitInfo);
                        // The response body is not used, so it is parsed as a plain Object.
                        mSubmitInsuranceInfoTask.setBeanClass(Object.class);
                        mSubmitInsuranceInfoTask.setCallBack(new IHttpResponseHandler<Object>() {
                            @Override
                            public void onSuccess(int statusCode, Object result) {
                                // The offer screen gets the car, its number and id, and the two
                                // document URLs; the licence URL and driver id are not passed on.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("car_info", mCarInfo);
                                bundle.putString(CARNUM_EXTRA, mCarNum);
                                bundle.putLong(CAR_ID_EXTRA, mGarageId);
                                bundle.putString(DRIVER_URL, mDriverUrl);
                                bundle.putString(IDENTITY_CARD, mIdentityUrl);
                                // Local receivers registered for "insurance_waitting_offer" are
                                // told before the offer screen opens.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("insurance_waitting_offer"));
                                ActivityUtil.next(InsuranceChoiceActivity.this, InsuranceOfferActivity.class, bundle, true);
                            }

                            @Override
                            public void onStart() {
                                InsuranceChoiceActivity.this.showProgreessDialog("正在提交投保信息...", true);
                            }

                            @Override
                            public void onFinish() {
                                InsuranceChoiceActivity.this.dismissProgressDialog();
                            }

                            @Override
                            public void onError(int statusCode, String error) {
                                InsuranceChoiceActivity.this.showWarnMsg(error);
                            }
                        });
                        mSubmitInsuranceInfoTask.doGet(mContext);
                    }
                }

            }
        });
    }


    /**
     * 上传驾驶证
     */
    protected void btnDriverPhotoOnClick() {
        // The crop of 480 by 320 matches the 3:2 aspect ratio passed with it.
        LoggerUtil.d(TAG, "btnDrivePhotoOnClick");
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", this.getString(R.string.txt_btn_upload_driving_license));
        bundle.putInt("photo_crop_width", 480);
        bundle.putInt("photo_crop_height", 320);
        bundle.putInt("photo_aspect_x", 3);
        bundle.putInt("photo_aspect_y", 2);
        ActivityUtil.next(this, SelectPhotoActivity.class, bundle, false, REQUEST_CODE_SELECT_DRIVER_LISENSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing and keeps any earlier licence URL.
        if (resultCode == RESULT_OK) {
            String driveLicence;
            switch (requestCode) {
                case REQUEST_CODE_SELECT_DRIVER_LISENSE_PHOTO:
                    // The picker returns the local file path of the chosen photo under
                    // "flag_image_path".
                    driveLicence = data.getStringExtra("flag_image_path");
                    this.httpRequestUploadImageTask(driveLicence);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success the remote URL is kept for submission while the bar shows the local file, so the
     * image isn't downloaded again.
     */
    private void httpRequestUploadImageTask(final String path) {
        LoggerUtil.d(TAG, "httpRequestUploadImageTask path = " + path);
        UploadImageTask uploadImageTask = new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
            @Override
            public void onSuccess(String url) {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onSuccess url = " + url);
                dismissProgressDialog();
                // This URL satisfies the check in the next button's handler.
                mDriverLicenceUrl = url;
                mDriverLicenceBar.setPhotoUrl(ImageLoaderUtil.getUriFromLocalFile(new File(path)));
            }

            @Override
            public void onError(String error) {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onError error = " + error);
                dismissProgressDialog();
                InsuranceChoiceActivity.this.showToastMsg(error);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onStart");
                // The progress dialog is closed in both onSuccess and onError.
                InsuranceChoiceActivity.this.showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }
        });
        uploadImageTask.httpRequestQiNiuUploadImageTask(path, mContext, false);
    }

    /**
     * 显示标题栏
     */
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
        // The right button shows the car number, so getIntentExtras must run before this in
        // onCreate.
        commonActionBar.setBtnRight(mCarNum);
        this.mSupportActionBar.setCustomView(commonActionBar);
    }

    /**
     * 点击标题栏<br/>
     * 触发事件：关闭当前Activity
     */
    private void btnTitleOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        // Closes the screen without submitting anything.
        this.finish();
    }
    /**
     * Builds a wheel picker whose entry 0 is "不投保" and whose remaining entries are the item's
     * sub-option names, and writes the choice to the clicked row's tv_limit text and to the item
     * itself.
     */
    private void showSelectInsuranceLimitDialog(final CurrentInsuranceType insuranceItem, final View view) {
        LoggerUtil.d("InsurancePriceTypeAdapter", "showSelectCarNumDialog");
        final String DATA_MONEY[];
        View insuranceLimitPickerView = LayoutInflater.from(mContext).inflate(R.layout.component_select_insurance_limit_view, null, false);
        // The dialog is shown before its window content is replaced, so the custom view goes into
        // the created window.
        mSelectInsuranceLimitDialog = new AlertDialog.Builder(mContext).create();
        mSelectInsuranceLimitDialog.show();

        Window window = mSelectInsuranceLimitDialog.getWindow();
        window.setContentView(insuranceLimitPickerView);
        final WheelView wheelView = (WheelView) insuranceLimitPickerView.findViewById(R.id.num1);

        TextView title = (TextView) insuranceLimitPickerView.findViewById(R.id.title);
        title.setText(insuranceItem.getName());
        ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
        // Wheel text scales with screen width, e.g. 1080 pixels gives a size of 54.
        wheelView.TEXT_SIZE = screenInfo.getWidth() / 20;

        // With 3 sub-options the array has 4 entries: "不投保" plus the three names; without
        // sub-options it has 2.
        if(insuranceItem.getHasSub()){
            DATA_MONEY = new String[insuranceItem.getSub().size() + 1];
        } else {
            DATA_MONEY = new String[2];
        }
        DATA_MONEY[0] = "不投保";
        if(insuranceItem.getHasSub()){
            for(int i = 1 ; i < DATA_MONEY.length ; i++){
                DATA_MONEY[i] = insuranceItem.getSub().get(i - 1).getName();
            }
        } else {
            DATA_MONEY[1] = "投保";
        }

        // The adapter gets the item name's length as its maxLength argument.
        int maxLength = insuranceItem.getName().length();
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(DATA_MONEY, maxLength);
        wheelView.setAdapter(cityAdapter);
        insuranceLimitPickerView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectInsuranceLimitDialog.dismiss();
            }
        });
        insuranceLimitPickerView.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wheelView.getCurrentItem() == 0){
                    ((TextView) view.findViewById(R.id.tv_limit)).setText("不投保");
                } else {
                    ((TextView) view.findViewById(R.id.tv_limit)).setText(DATA_MONEY[wheelView.getCurrentItem()]);
                }
                mSelectInsuranceLimitDialog.dismiss();
            }
        });
        insuranceLimitPickerView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectInsuranceLimitDialog.dismiss();
            }
        });
        insuranceLimitPickerView.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 unticks the item; any other index ticks it and copies the value of the
                // sub-option whose name equals the chosen entry, the last match winning if names
                // repeat.
                if(wheelView.getCurrentItem() == 0){
                    ((TextView) view.findViewById(R.id.tv_limit)).setText("不投保");
                    insuranceItem.setChecked(false);
                } else {
                    ((TextView) view.findViewById(R.id.tv_limit)).setText(DATA_MONEY[wheelView.getCurrentItem()]);
                    insuranceItem.setChecked(true);
                    // The dialog is opened only for items with sub-options, so getSub() is read
                    // here without a null check.
                    int size = insuranceItem.getSub().size();
                    for(int i = 0 ; i < size ; i++){
                        CurrentInsuranceTypeSub currentInsuranceTypeSub = insuranceItem.getSub().get(i);
                        if(currentInsuranceTypeSub.getName().equals(DATA_MONEY[wheelView.getCurrentItem()])){
                            insuranceItem.setValue(currentInsuranceTypeSub.getValue());
                        }
                    }
                }
                mSelectInsuranceLimitDialog.dismiss();
            }
        });
        // The dialog was shown earlier; this shows it again only if it has been closed meanwhile.
        if (!mSelectInsuranceLimitDialog.isShowing()) {
            mSelectInsuranceLimitDialog.show();
        }
        // The wheel starts at the entry matching the row's current limit text; text matching no
        // entry leaves the wheel where it is.
        String s = ((TextView) view.findViewById(R.id.tv_limit)).getText().toString();
        if (!s.equals("")) {
            for (int i = 0; i < DATA_MONEY.length; i++) {
                if (DATA_MONEY[i].equals(s)) {
                    wheelView.setCurrentItem(i, false);
                    break;
                }
            }
            return;
        }
        // With empty text the wheel starts at index 1, the first real option.
        wheelView.setCurrentItem(1, false);
    }
}

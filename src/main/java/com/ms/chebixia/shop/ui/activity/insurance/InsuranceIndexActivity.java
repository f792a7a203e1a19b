/*
 * Shows the insurance purchase screen for one company, which is passed in the intent extras, and
 * picks which panel to show from the state of the user's cars. On create it fetches the car list
 * into the TApplication singleton, and when that request finishes checkGrageStatus chooses a
 * panel. No car or an unknown status gives the upload prompt. Status 2 gives a review notice.
 * Status 3 looks up a saved plan for the selected car, and if there is none, or the lookup fails,
 * it requests quote types for that car and company. A local broadcast receiver reloads the cars
 * when car info changes and closes the screen when a purchase succeeds, and picking another car
 * reruns the status check. Every request and every launch of the price screen is built from
 * mSelectedCarInfo.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.car.MyCarsInfo;
import com.ms.chebixia.shop.http.entity.insurance.InSuranceType;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.shop.http.task.car.GetMyCarsTask;
import com.ms.chebixia.shop.http.task.insurance.GetInsuranceInfoTask;
import com.ms.chebixia.shop.http.task.insurance.GetInsuranceTypeTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.car.AddCarActivity;
import com.ms.chebixia.shop.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.shop.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.component.insurance.InsuranceDetailInfoView;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

/**
 * 投保 页面
 */
public class InsuranceIndexActivity extends UserLogOutFinishActivity {

    private LinearLayout mLLCallPhone;
    private Button mbtnUpload;
    private TextView mTxtTips;
    private ImageView mIvTips;
    /**
     * Extra keys the caller uses to pass the company id (a long) and the company name shown as the
     * title.
     */
    public static final String EXTRA_COMPANY_ID = "company_id";
    public static final String EXTRA_COMPANY_NAME = "company_name";
    /**
     * Company id from the extras, 0 when absent; it is sent with the quote request and compared
     * with a saved plan's company.
     */
    private long mCompanyNameId;
    private String mCompanyName;
    private DataLoadingView mDataLoadingView;
    private LinearLayout mLLNoCar;
    /**
     * HTML suffix appended to the company name and rendered through Html.fromHtml in the quote
     * callback's refreshViews.
     */
    private static final String CONTACT_TIP = "<font color=\"#ff6666\">24</font>小时客服电话";
    private TextView mTxtPhone;
    /**
     * Scroll view holding the quote panel; it is made visible only when the quote request returns
     * a non-empty list.
     */
    private ScrollView mLLBaseInfo;
    /**
     * Car the screen works on: either picked in SelectMyCarsActivity or the first approved car,
     * chosen in the status-3 branch.
     */
    private CarInfo mSelectedCarInfo;
    /**
     * Last quote-types result, possibly null, forwarded as "company_info" to the price screen.
     */
    private InSuranceType mInSuranceType;
    private CommonActionBar commonActionBar;
    private LinearLayout mLlCustomInsuranceSet;
    private InsuranceDetailInfoView mDetailInfoView;
    private BroadcastReceiver receiver;
    /**
     * Layout's original tip text and image, captured in initViews so the no-car branch can restore
     * them after other branches overwrite the shared tip views.
     */
    private CharSequence mDefaultTips;
    private Drawable mDefaultTipsImage;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Extras are read before the action bar because the title uses mCompanyName, and views are
        // found before the request because its callbacks touch them.
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_insurance_index);
        getIntentExtras ();
        initActionBar ();
        initViews ();
        httpRequestGetMyCarsTask ();
        registBroadCastReciver ();
    }

    /**
     * 注册广播
     * 
     * @description 注册广播接受者
     */
    private void registBroadCastReciver () {
        // One receiver handles both registered actions; it is kept in a field so onDestroy can
        // unregister it.
        receiver = new BroadcastReceiver () {
            @Override
            public void onReceive (Context context, Intent intent) {
                // Purchase success closes the screen; the only other registered action, a car-info
                // change, reloads the car list and so reruns the status check.
                if ("buy_ensurance_success".equals (intent.getAction ())) {
                    finish ();
                } else
                    httpRequestGetMyCarsTask ();
            }
        };
        IntentFilter filter = new IntentFilter ("user_car_info_change");
        filter.addAction ("buy_ensurance_success");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        LocalBroadcastManager.getInstance (mContext).registerReceiver (receiver, filter);
    }

    @Override
    protected void onDestroy () {
        // 销毁广播接收者
        super.onDestroy ();
        // Unregisters only if registration ran, so a receiver is never left attached to a
        // destroyed activity.
        if (receiver != null) {// 注册过广播接收者则反注册广播接收者
            LocalBroadcastManager.getInstance (mContext).unregisterReceiver (receiver);
        }
    }

    /**
     * 根据爱车的状态显示不同的页面
     */
    private void checkGrageStatus () {
        // No car list at all: hide the quote panel and show the prompt area with whatever tip and
        // button it currently holds.
        if (TApplication.getInstance ().getMyCarsInfo () == null) {
            mLLBaseInfo.setVisibility (View.GONE);
            mLLNoCar.setVisibility (View.VISIBLE);
            mDataLoadingView.showDataLoadSuccess ();
        } else {
            int status = TApplication.getInstance ().getMyCarsInfo ().getStatusFormCarInfos ();
            // Status comes from MyCarsInfo.getStatusFormCarInfos; 2 means a licence is under
            // review, so the upload button is hidden and a review notice is shown instead.
            if (2 == status) {
                // 正在审核中
                mLLBaseInfo.setVisibility (View.GONE);
                mLLNoCar.setVisibility (View.VISIBLE);
                mDetailInfoView.setVisibility (View.GONE);
                mIvTips.setImageResource (R.drawable.ic_blank_examine);
                mTxtTips.setText ("行驶证正在审核中，请耐心等待");
                mbtnUpload.setVisibility (View.GONE);
                mDataLoadingView.showDataLoadSuccess ();
            } else if (3 == status) {
                // 已经通过
                if (mSelectedCarInfo == null) {
                    // A car already picked through onActivityResult is kept; only when none is
                    // picked does this fall back to the first approved car.
                    mSelectedCarInfo = TApplication.getInstance ().getMyCarsInfo ().getFirstCheckPassedCarInfo ();
                }
                // The right action-bar button shows the car number and opens the car picker with
                // request code 100, whose result is handled in onActivityResult.
                commonActionBar.setBtnRight (mSelectedCarInfo.getCarNo ());
                commonActionBar.setBtnRightOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View v) {
                        ActivityUtil.next ((Activity) mContext, SelectMyCarsActivity.class, 100);
                    }
                });
                // 1.判断自定义方案存不存在 存在则显示 不存在则拉一次接口判断此时是否存在方案，
                // 1.1如果是存在的就把数据放进去，不存在则显示之前的页面
                httpRequestInsuranceDetail ();
            } else {
                // 未添加爱车
                mDataLoadingView.showDataLoadSuccess ();
                // Any other status counts as no usable car: the default tip and image are restored
                // and the upload button is shown again.
                mLLBaseInfo.setVisibility (View.GONE);
                mLLNoCar.setVisibility (View.VISIBLE);
                mDetailInfoView.setVisibility (View.GONE);
                mIvTips.setImageDrawable (mDefaultTipsImage);
                mTxtTips.setText (mDefaultTips);
                mbtnUpload.setVisibility (View.VISIBLE);
            }
        }
    }

    /**
     * 获取自定义方案
     */
    private void httpRequestInsuranceDetail () {
        // 网络请求 根据车辆id获取保险方案详情
        GetInsuranceInfoTask task = new GetInsuranceInfoTask (mSelectedCarInfo.getId () + "");
        task.setBeanClass (InsuranceInfo.class);
        task.setCallBack (new IHttpResponseHandler<InsuranceInfo> () {

            @Override
            public void onStart () {
            }

            @Override
            public void onSuccess (int statusCowde, InsuranceInfo result) {
                // A null result means no plan has been saved for this car, so the screen falls
                // back to the company's quote types.
                if (result == null) {
                    // 说明还没有保存方案，那么请求保险方案数据
                    httpRequestInsuranceData ();
                    mDetailInfoView.setVisibility (View.GONE);

                } else {
                    // 说明已经保存过方案，那么显示当前的方案详情页面
                    mDataLoadingView.showDataLoadSuccess ();
                    mLLBaseInfo.setVisibility (View.GONE);
                    mLLNoCar.setVisibility (View.GONE);
                    mDetailInfoView.setVisibility (View.VISIBLE);
                    mDetailInfoView.refreshViews (result);
                    // If a saved plan exists it replaces both other panels and the quote request
                    // is skipped.
                    LoggerUtil.i (TAG, "  mCompanyNameId:" + mCompanyNameId + "  result.getCompanyId():" + result.getCompanyId ());
                    // 已保存方案的公司与当前公司不同时显示已购买信息
                    if (mCompanyNameId != (result.getCompanyId ())) {
                        mDetailInfoView.showAlreadyBuyInfo (true
                                );
                    } else {
                        mDetailInfoView.showAlreadyBuyInfo (false);
                    }

                }

            }

            @Override
            public void onFinish () {

            }

            @Override
            public void onError (int statusCode, String error) {
                // After showing the error, the lookup failure is handled like "no saved plan",
                // falling back to the quote request.
                showToastMsg (error);
                // 如果发生异常则，按之前的处理，显示公司点击时候的界面
                httpRequestInsuranceData ();
            }
        });
        task.doGet (mContext);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // Request code 100 is shared by the car picker and by the MyCarsActivity and
        // AddCarActivity launches; only a RESULT_OK return reads the "car_info" extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 代表选择了一辆车，将数据放入成员变量中刷新数据
            mSelectedCarInfo = (CarInfo) data.getSerializableExtra ("car_info");
            // The picked car replaces mSelectedCarInfo, so the status check below skips its
            // first-approved-car fallback.
            LoggerUtil.i (TAG, "onActivityResult mSelectedCarInfo:" + mSelectedCarInfo);
            // 刷新数据
            checkGrageStatus ();
        }
    }

    /**
     * 网络请求 获取我的爱车
     */
    private void httpRequestGetMyCarsTask () {
        LoggerUtil.d (TAG, "httpRequestMyCarData");

        // The result is stored in the TApplication singleton, where checkGrageStatus and
        // onBtnUpLoadClick read it.
        GetMyCarsTask getMyCarsTask = new GetMyCarsTask ();
        getMyCarsTask.setBeanClass (MyCarsInfo.class);
        getMyCarsTask.setCallBack (new IHttpResponseHandler<MyCarsInfo> () {

            @Override
            public void onStart () {
                LoggerUtil.d (TAG, "httpRequestMyCarData onStart");
                mDataLoadingView.showDataLoading ();
            }

            @Override
            public void onSuccess (int statusCode, MyCarsInfo myCarsInfo) {
                LoggerUtil.d (TAG, "httpRequestMyCarData onSuccess statusCode = " + statusCode + " myCarsInfo = " + myCarsInfo);
                // Stores the result as returned, null included, which sends checkGrageStatus to
                // its no-car branch.
                TApplication.getInstance ().setMyCarsInfo (myCarsInfo);
            }

            @Override
            public void onFinish () {
                // The status check runs from onFinish rather than onSuccess, reading whatever car
                // info the singleton holds at that point.
                checkGrageStatus ();
            }

            @Override
            public void onError (int statusCode, String error) {
                showToastMsg (error);
            }
        });
        getMyCarsTask.doGet (InsuranceIndexActivity.this);
    }

    /**
     * 获取传递过来的参数
     */
    private void getIntentExtras () {
        // The company id defaults to 0 and the name to null when the caller omits them.
        mCompanyNameId = getIntent ().getLongExtra (EXTRA_COMPANY_ID, 0);
        mCompanyName = getIntent ().getStringExtra (EXTRA_COMPANY_NAME);
    }

    /**
     * 网络请求 投保数据
     */
    private void httpRequestInsuranceData () {
        // Quote types are requested for the selected car's id together with the company id.
        GetInsuranceTypeTask task = new GetInsuranceTypeTask (mSelectedCarInfo.getId (), mCompanyNameId);
        task.setBeanClass (InSuranceType.class);
        task.setCallBack (new IHttpResponseHandler<InSuranceType> () {

            @Override
            public void onStart () {
                mDataLoadingView.showDataLoading ();
            }

            @Override
            public void onSuccess (int statusCode, InSuranceType result) {
                LoggerUtil.i (TAG, "  result:" + result);
                mInSuranceType = result;
                // A null result, a missing insurance list and an empty list all count as "no
                // quote".
                if (result == null || result.getInsurance () == null || result.getInsurance ().size () == 0) {
                    // 如果没有数据，则提示数据
                    mLLBaseInfo.setVisibility (View.GONE);
                    mLLNoCar.setVisibility (View.VISIBLE);
                    mIvTips.setImageResource (R.drawable.ic_blank_noprice);
                    mTxtTips.setText ("该保险公司暂无报价");
                    mbtnUpload.setVisibility (View.GONE);
                } else {
                    // 如果有方案
                    refreshViews (result);
                    // With quotes present, only the quote panel is shown; the prompt area and the
                    // detail view are hidden.
                    mLLBaseInfo.setVisibility (View.VISIBLE);
                    mLLNoCar.setVisibility (View.GONE);
                    mDetailInfoView.setVisibility (View.GONE);
                }
                // The loading overlay is cleared on both branches so neither panel stays covered.
                mDataLoadingView.showDataLoadSuccess ();
            }

            @Override
            public void onFinish () {
            }

            @Override
            public void onError (int statusCode, String error) {
                // On error the server's message is shown in the tip area, with the no-price image
                // and no upload button.
                mLLBaseInfo.setVisibility (View.GONE);
                mLLNoCar.setVisibility (View.VISIBLE);
                mIvTips.setImageResource (R.drawable.ic_blank_noprice);
                mTxtTips.setText (error);
                mbtnUpload.setVisibility (View.GONE);
                mDataLoadingView.showDataLoadSuccess ();
            }

            // Fills the contact line as "<company name>" plus the 24-hour tip, and stores the
            // phone number as the row's tag.
            private void refreshViews (InSuranceType type) {
                mTxtPhone.setText (Html.fromHtml (type.getInsurancename () + CONTACT_TIP));
                LoggerUtil.i (TAG, "type.getInsurancename():" + type.getInsurancename ());
                mLLCallPhone.setTag (type.getMobilenum ());
                mLLCallPhone.setOnClickListener (new View.OnClickListener () {

                    @Override
                    public void onClick (View v) {
                        // The number is read back from the clicked view's tag, so the listener
                        // uses the value set by the latest refresh.
                        AndroidUtil.callPhone ((Activity) mContext, (String) v.getTag ());

                    }
                });
            }
        });
        task.doGet (mContext);

    }

    private void initViews () {
        mLlCustomInsuranceSet = (LinearLayout) findViewById (R.id.ll_custom_insurance_set);
        // The custom-plan row opens the price screen with the same bundle as onBtnSelfClick: car
        // id, company id, car number, the CUSTOM type ordinal and the last quote result.
        mLlCustomInsuranceSet.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View arg0) {
                Bundle bd = new Bundle ();
                bd.putLong (InsurancePriceActivity.GRAGE_ID_KEY, mSelectedCarInfo.getId ());
                bd.putLong (InsurancePriceActivity.COMPANY_ID_KEY, mCompanyNameId);
                bd.putString (InsurancePriceActivity.CAR_NUM_ID_KEY, mSelectedCarInfo.getCarNo ());
                bd.putInt (InsurancePriceActivity.TYPE_ID_KEY, InsurancePriceActivity.InsuranceSetType.CUSTOM.ordinal ());
                bd.putSerializable ("company_info", mInSuranceType);
                ActivityUtil.next ((Activity) mContext, InsurancePriceActivity.class, bd);
            }
        });

        mDataLoadingView = (DataLoadingView) findViewById (R.id.view_loading);
        mLLBaseInfo = (ScrollView) findViewById (R.id.sv_base_info);
        mLLNoCar = (LinearLayout) findViewById (R.id.ll_no_car);
        mTxtTips = (TextView) findViewById (R.id.tv_tips);
        mIvTips = (ImageView) findViewById (R.id.iv_tips);
        // Defaults are read straight from the inflated layout, before any branch of
        // checkGrageStatus overwrites these views.
        mDefaultTips = mTxtTips.getText ();
        mDefaultTipsImage = mIvTips.getDrawable ();
        mbtnUpload = (Button) findViewById (R.id.bt_upload);
        mTxtPhone = (TextView) findViewById (R.id.tv_contact_tip1);
        mLLCallPhone = (LinearLayout) findViewById (R.id.ll_call_phone);

        mDetailInfoView = (InsuranceDetailInfoView) findViewById (R.id.view_detail_info);
    }

    @Override
    protected boolean isHideActionbar () {
        // Keeps the action bar visible so the custom CommonActionBar set in initActionBar is
        // shown.
        return false;
    }

    private void initActionBar () {
        commonActionBar = new CommonActionBar (this);
        commonActionBar.setActionBarTitle (mCompanyName);
        commonActionBar.setActionBarTitleOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                // Tapping the title closes the screen.
                finish ();

            }
        });
        mSupportActionBar.setCustomView (commonActionBar);
    }

    /**
     * UI 事件 自由报价
     * 
     * @description 自由报价
     */
    public void onBtnSelfClick (View v) {
        // 跳转到自由报价
        Bundle bd = new Bundle ();
        // Builds the same bundle as the custom-plan row click in initViews, so both entries open
        // the price screen in CUSTOM mode.
        bd.putLong (InsurancePriceActivity.GRAGE_ID_KEY, mSelectedCarInfo.getId ());
        bd.putLong (InsurancePriceActivity.COMPANY_ID_KEY, mCompanyNameId);
        bd.putString (InsurancePriceActivity.CAR_NUM_ID_KEY, mSelectedCarInfo.getCarNo ());
        bd.putInt (InsurancePriceActivity.TYPE_ID_KEY, InsurancePriceActivity.InsuranceSetType.CUSTOM.ordinal ());
        bd.putSerializable ("company_info", mInSuranceType);
        ActivityUtil.next ((Activity) mContext, InsurancePriceActivity.class, bd);
    }

    /**
     * UI 事件 爱车上传 跳转到我的爱车页面
     * 
     * @description 爱车上传, 如果没有数据跳转到爱车新增页面，反之到我的爱车页面
     */
    public void onBtnUpLoadClick (View v) {
        // 跳转到爱车上传 没有数据 跳转到爱车增加页面 有数据跳转到 我的爱车页面
        if (TApplication.getInstance ().getMyCarsInfo () != null) {
            // When any car list is cached, opens the car list; otherwise opens add-car. Both use
            // request code 100, which onActivityResult shares with the car picker.
            ActivityUtil.next ((Activity) mContext, MyCarsActivity.class, 100);
        } else {
            ActivityUtil.next ((Activity) mContext, AddCarActivity.class, 100);
        }
    }

}

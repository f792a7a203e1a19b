/*
 * Shows an insurance order's prices and collects buyer, insured-person and delivery details before
 * payment. onCreate reads the serialized InsurancePayInfo plus the coupon, garage and car-number
 * extras, binds the views, then fills them from that info. Prices arrive in cents and are divided
 * by 100 for display. Tapping the coupon zone toggles a fixed 100-yuan deduction, recomputes the
 * payable total and the bonus-coin text, and pushes the total to both pay bars. Either pay bar
 * runs the same form validation, and an OK result for request code 1 that is neither cancelled nor
 * an error opens InsuranceInfoActivity, broadcasts success and closes this screen.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.optimize.NestRadioGroup;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ComUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.FloatTopView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.entity.insurance.InsurancePayInfo;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.adapter.InsurancePayInfoGridAdapter;
import com.ms.chebixia.shop.view.component.insurance.InsurancePayBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.HashMap;

/**
 * 保险订单和支付信息页面
 */
public class InsurancePayInfoActivity extends UserLogOutFinishActivity {
    /**
     * Coins per yuan: a coin count divided by this gives the yuan value shown beside it, so 713
     * coins are shown as 71.3.
     */
    private final static int COUPON_TO_MONEY = 10;
    /**
     * Coupon deduction in cents, subtracted from the total when the coupon is on; 10000 cents is
     * 100 yuan.
     */
    private final static int COUPON_100 = 10000;
    /**
     * Minimum length for a trimmed ID number; both ID checks reject only input shorter than this.
     */
    private static final int ID_CARD_NUBMER_LENGTH = 18;
    /**
     * Minimum commercial premium in cents (total minus JQX and CCS) for the coupon to apply; 50000
     * cents matches the 500-yuan limit named in the toast.
     */
    private static final int MIN_PRIZE = 50000;

    /**
     * The three parts wrap the coin count and its yuan value in big coloured HTML text, which
     * Html.fromHtml renders in setDonateCoinAndMoneyInfo.
     */
    private final static String COIN_INFO_PRE = "送<font color=\"#ff6666\"><big>";
    private final static String COIN_INFO_MID = "</big></font>金币，价值<font color=\"#ff6666\"><big>";
    private final static String COIN_INFO_END = "</big></font>元";

    /**
     * Intent extra key for the serializable InsurancePayInfo; it must be present, since initExtras
     * reads from it at once.
     */
    public static final String EXTRA_PAY_INFOS = "pay_infos";
    /**
     * Intent extra key for the set type, read as an int ordinal of
     * InsurancePriceActivity.InsuranceSetType.
     */
    public static String TYPE_ID_KEY = "type";

    private InsurancePayInfo mInsurancePayInfo; //保险信息和支付信息实体类
    private FloatTopView mFloatTopView; //浮动布局上层

    private ScrollView mScrollView;
    private GridViewForScrollView mGvPayInfos;
    private InsurancePayInfoGridAdapter mInsurancePayInfoGridAdapter; //保险GridView适配器
    private boolean mUseCoupon = false; //是否使用保险抵扣券

    private ViewGroup mUseCouponZone;
    private InsurancePayBar mInsurancePayBar; //同样显示在mFloatTopView中
    private InsurancePayBar mInsurancePayBarFloatLayer; //浮动在InsurancePayInfoActivity布局中

    private ImageView mIvCoupon; //保险抵扣券 图标
    private TextView mTvHtmlInfo; //赠送金币文本
    private TextView mTvHjPrice; //合计保费价格，单位元
    private TextView mTvJqxPrice; //交强险价格，单位元
    private TextView mTvCcsPrice; //车船税，单位元
    private float mPayTotalPrice; //需要支付的总价格，单位分(不是元！！！)

    private EditText mEdtBuyPersonName;
    private EditText mEdtBuyPersonIdCard;
    private EditText mEdtBuyPersonPhone;

    private TextView mTvBuyCarNumber;

    private EditText mEdtInsuredPersonName;
    private EditText mEdtInsuredPersonIdCard;
    private EditText mEdtInsuredPersonPhone;

    private EditText mEdtReceiveAddress;
    private EditText mEdtReceivePersonName;
    private EditText mEdtReceivePersonPhone;

    private TextView mTvProtocol;
    private CheckBox mChbProtocol;

    private NestRadioGroup mNestRadioGroup;

    private boolean isSpecial;

    private String buyPersonName;
    private String buyPersonIdCard;
    private String buyPersonPhone;

    private long grageId;
    private String mCarNo;

    private String insuredPersonName;
    private String insuredPersonIdCard;
    private String insuredPersonPhone;

    private String receiveAddress;
    private String receivePersonName;
    private String receivePersonPhone;

    /**
     * Maps each quote's name, as looked up in getNames(), to that quote's target price; filled in
     * initExtras, and a repeated name keeps the last price.
     */
    private HashMap<String, Object> insuranceMap;
    /**
     * -1 means no coupon; initExtras turns a missing extra or 0 into -1, and the coupon zone
     * ignores taps while it is -1.
     */
    private long couponId = -1;
    private long companyId;

    /**
     * Ordinal of InsuranceSetType, CUSTOM when the extra is absent.
     */
    private int mSetType;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_insurance_pay_info);

        // Order matters: initExtras must supply mInsurancePayInfo and mCarNo, and initViews must
        // bind the views, before refreshViews fills them.
        initExtras();
        initActionBar();
        initViews();
        refreshViews(mInsurancePayInfo);
    }

    private void initExtras() {
        LoggerUtil.d(TAG, "initExtras");
        mInsurancePayInfo = (InsurancePayInfo) getIntent().getSerializableExtra(EXTRA_PAY_INFOS);
        isSpecial = mInsurancePayInfo.isSpecial();
        companyId = mInsurancePayInfo.getCompanyId();
        insuranceMap = new HashMap<>();
        for (InsuranceQuote type : mInsurancePayInfo.getPrices()) {
            LoggerUtil.i("test", "initExtras  mInsurancePayInfo  type::"+type+"   mInsurancePayInfo.getNames():"+mInsurancePayInfo.getNames());
            insuranceMap.put(mInsurancePayInfo.getNames().get(type.getName()), type.getTargetPrice());
        }
        LoggerUtil.e(TAG, "insuraneMap: " + insuranceMap.toString());
        grageId = getIntent().getLongExtra(InsurancePriceActivity.GRAGE_ID_KEY, 0);
        mCarNo = getIntent().getStringExtra(InsurancePriceActivity.CAR_NUM_ID_KEY);
        couponId = getIntent().getLongExtra(InsurancePriceActivity.INSURANCE_COUPON_ID, -1);
        if (couponId == 0) {
            couponId = -1;
        }
        mSetType = getIntent().getIntExtra(TYPE_ID_KEY, InsurancePriceActivity.InsuranceSetType.CUSTOM.ordinal());
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_title_insurance_pay_info);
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
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        // The float copy of the pay bar starts hidden; FloatTopView shows it through
        // onStayViewShow and hides it through onStayViewGone as mScrollView scrolls relative to
        // mInsurancePayBar. Both bars call btnPayOnClick.
        mInsurancePayBarFloatLayer = (InsurancePayBar) findViewById(R.id.insurance_pay_bar_float_layer);
        mInsurancePayBarFloatLayer.setVisibility(View.GONE);
        mInsurancePayBarFloatLayer.setBtnPayOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayOnClick();
            }
        });

        mInsurancePayBar = (InsurancePayBar) findViewById(R.id.insurance_pay_bar);
        mInsurancePayBar.setBtnPayOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayOnClick();
            }
        });

        mFloatTopView = (FloatTopView) findViewById(R.id.float_top_view);
        mFloatTopView.setStayView(mInsurancePayBar, mScrollView, new FloatTopView.StayViewListener() {
            @Override
            public void onStayViewShow() {
                mInsurancePayBarFloatLayer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStayViewGone() {
                mInsurancePayBarFloatLayer.setVisibility(View.GONE);
            }
        });

        mGvPayInfos = (GridViewForScrollView) findViewById(R.id.gv_pay_infos);
        mInsurancePayInfoGridAdapter = new InsurancePayInfoGridAdapter(mContext);
        mGvPayInfos.setAdapter(mInsurancePayInfoGridAdapter);

        mTvHtmlInfo = (TextView) findViewById(R.id.tv_html_info);

        mIvCoupon = (ImageView) findViewById(R.id.iv_coupon);
        mIvCoupon.setImageResource(R.drawable.login_icon_checkbox_unselect);

        mUseCouponZone = (ViewGroup) findViewById(R.id.user_coupon_zone);
        mUseCouponZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without pay info or a coupon id.
                if (mInsurancePayInfo != null && couponId != -1) {
                    // Commercial part = total minus JQX and CCS, in cents. Example: total 70000,
                    // JQX 9500, CCS 3000 gives 57500, which is at least MIN_PRIZE, so the toggle
                    // proceeds; below 50000 only the toast is shown and the coupon state is
                    // unchanged.
                    if (mInsurancePayInfo.getPriceTotal() - mInsurancePayInfo.getPriceJQX() - mInsurancePayInfo.getPriceCCS() < MIN_PRIZE) {
                        ToastUtil.showMessageLong(mContext, "您当前选择的商业险金额低于500，暂不能使用保险抵扣券");
                    } else {
                        mUseCoupon = !mUseCoupon;
                        if (mUseCoupon) {
                            // Always recomputed from the original total rather than from
                            // mPayTotalPrice, so toggling on and then off returns exactly to
                            // getPriceTotal(). In the example, turning it on gives 60000.
                            mPayTotalPrice = mInsurancePayInfo.getPriceTotal() - COUPON_100;
                            mIvCoupon.setImageResource(R.drawable.login_icon_checkbox);
                        } else {
                            mPayTotalPrice = mInsurancePayInfo.getPriceTotal();
                            mIvCoupon.setImageResource(R.drawable.login_icon_checkbox_unselect);
                        }


                        // Coins are based on the discounted commercial part; continuing the
                        // example, 60000 - 9500 - 3000 = 47500 cents. This runs before the clamp
                        // below, and a non-positive value shows zero coins.
                        float mPayTotalPriceForDonateCoin = mPayTotalPrice - mInsurancePayInfo.getPriceJQX() - mInsurancePayInfo.getPriceCCS();
                        setDonateCoinAndMoneyInfo(mPayTotalPriceForDonateCoin);

                        // Keeps a deduction larger than the total from producing a negative
                        // payable amount.
                        if (mPayTotalPrice < 0.0f) {
                            mPayTotalPrice = 0.00f;
                        }
                        refreshTotalPrice(mPayTotalPrice);
                    }
                }
            }
        });

        mTvJqxPrice = (TextView) findViewById(R.id.tv_jqx_price);
        mTvCcsPrice = (TextView) findViewById(R.id.tv_ccs_price);
        mTvHjPrice = (TextView) findViewById(R.id.tv_hj_price);

        mEdtBuyPersonName = (EditText) findViewById(R.id.edt_buy_person_name);
        mEdtBuyPersonIdCard = (EditText) findViewById(R.id.edt_buy_person_identity_card);
        mEdtBuyPersonPhone = (EditText) findViewById(R.id.edt_buy_pesron_phone);

        mTvBuyCarNumber = (TextView) findViewById(R.id.tv_buy_car_number);

        mEdtInsuredPersonName = (EditText) findViewById(R.id.edt_insured_person_name);
        mEdtInsuredPersonIdCard = (EditText) findViewById(R.id.edt_insured_person_identity_card);
        mEdtInsuredPersonPhone = (EditText) findViewById(R.id.edt_insured_person_phone);

        mEdtReceiveAddress = (EditText) findViewById(R.id.edt_receive_address);
        mEdtReceivePersonName = (EditText) findViewById(R.id.edt_receive_person_name);
        mEdtReceivePersonPhone = (EditText) findViewById(R.id.edt_receive_person_phone);

        mChbProtocol = (CheckBox) findViewById(R.id.chb_insurance_protocol);
        mTvProtocol = (TextView) findViewById(R.id.tv_insurance_protocol);
        mTvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemProtocolOnClick();
            }
        });

        mNestRadioGroup = (NestRadioGroup) findViewById(R.id.nest_radio_group_pay_platform);

    }

    private void btnTitleOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        ActivityUtil.finish(this);
    }

    /**
     * Opens the insurance terms page in WebActivity; the URL is the base terms URL with the
     * company id appended.
     */
    private void itemProtocolOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        Bundle bd = new Bundle();
        bd.putString("title",
                "保险条款");
        bd.putString("url", ServerUrl.URL_INSURANCE_URL
                + companyId);
        ActivityUtil.next((Activity) mContext, WebActivity.class, bd);
    }

    private void btnPayOnClick() {
        LoggerUtil.d(TAG, "btnPayOnClick");
        // Checks run in a fixed order and stop at the first failure with a toast; each value that
        // passes is kept in its field.
        if (!mChbProtocol.isChecked()) {
            showToastMsg("请勾选同意保险条款");
            return;
        }

        buyPersonName = mEdtBuyPersonName.getText().toString().trim();
        if (buyPersonName.length() == 0) {
            showToastMsg("请填写投保人姓名");
            return;
        }

        buyPersonIdCard = mEdtBuyPersonIdCard.getText().toString().trim();

        if (TextUtils.isEmpty(buyPersonIdCard)) {
            showToastMsg("请输入身份证号码");
            return;
        }

        // An empty buyer ID gets its own message first; anything shorter than 18 characters is
        // then rejected.
        if (buyPersonIdCard.length() < ID_CARD_NUBMER_LENGTH) {
            showToastMsg("投保人身份证号码不正确");
            return;
        }

        buyPersonPhone = mEdtBuyPersonPhone.getText().toString().trim();
        // Buyer, insured and recipient phone numbers are all checked with ComUtil.isMobileNumber.
        if (!ComUtil.isMobileNumber(buyPersonPhone)) {
            showToastMsg("请输入正确的投保人手机号");
            return;
        }

        insuredPersonName = mEdtInsuredPersonName.getText().toString().trim();
        if (insuredPersonName.length() == 0) {
            showToastMsg("请填写被保人姓名");
            return;
        }

        insuredPersonIdCard = mEdtInsuredPersonIdCard.getText().toString().trim();
        // The insured ID has no separate empty check, so empty input gets the incorrect-number
        // toast.
        if (insuredPersonIdCard.length() < ID_CARD_NUBMER_LENGTH) {
            showToastMsg("被保人身份证号码不正确");
            return;
        }

        insuredPersonPhone = mEdtInsuredPersonPhone.getText().toString().trim();
        if (!ComUtil.isMobileNumber(insuredPersonPhone)) {
            showToastMsg("请输入正确的被保人手机号");
            return;
        }

        receiveAddress = mEdtReceiveAddress.getText().toString().trim();
        if (receiveAddress.length() == 0) {
            showToastMsg("请填写保送地址");
            return;
        }

        receivePersonName = mEdtReceivePersonName.getText().toString().trim();
        if (receivePersonName.length() == 0) {
            showToastMsg("请填写收件人姓名");
            return;
        }

        receivePersonPhone = mEdtReceivePersonPhone.getText().toString().trim();
        if (!ComUtil.isMobileNumber(receivePersonPhone)) {
            showToastMsg("请输入正确的收件人电话");
            return;
        }

        int checkedRadioButtonId = mNestRadioGroup.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and only for request code 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        // 得到参数，判断是否支付成功
                        String result = data.getExtras().getString("pay_result");
                        String errorMsg = data.getExtras().getString("error_msg");
                        // Success means pay_result is neither "cancel" nor equal to error_msg;
                        // both extras are read from data, so the returning activity must supply
                        // them.
                        if (!result.equals("cancel") && !result.equals(errorMsg)) {
                            // The garage id is passed as insurance_id to InsuranceInfoActivity,
                            // then a toast and the buy_ensurance_success broadcast are sent before
                            // finish() closes this screen.
                            Bundle bundle = new Bundle();
                            bundle.putLong("insurance_id", grageId);
                            ActivityUtil.next(this, InsuranceInfoActivity.class,bundle, true);
                            ToastUtil.showMessage(mContext, "支付成功");
                            BroadCastUtil.sendBroadCast(mContext, "buy_ensurance_success");
                            finish();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Null info leaves every view as laid out. JQX, CCS and the base price are in cents and shown
     * divided by 100, so 9500 is passed to txt_money_format as 95.0.
     */
    private void refreshViews(InsurancePayInfo insurancePayInfo) {
        LoggerUtil.d(TAG, "refreshViews InsurancePayInfo = " + insurancePayInfo);
        if (insurancePayInfo != null) {
            mTvJqxPrice.setText(getString(R.string.txt_money_format, insurancePayInfo.getPriceJQX() / 100.0f));
            mTvCcsPrice.setText(getString(R.string.txt_money_format, insurancePayInfo.getPriceCCS() / 100.0f));


            // Resets the payable total to the full price; the coupon starts off, matching the
            // unselected icon set in initViews.
            mPayTotalPrice = insurancePayInfo.getPriceTotal();
            float getBasePrice = insurancePayInfo.getBasePrice();
            mTvHjPrice.setText(getString(R.string.txt_money_format, getBasePrice / 100.0f));

            // Both pay bars get the same converted value so the float copy matches the in-page
            // bar.
            float displayTotalMoney = StringUtil.getTotalPriceMoney(mPayTotalPrice);
            mInsurancePayBar.setTotalPrice(displayTotalMoney);
            mInsurancePayBarFloatLayer.setTotalPrice(displayTotalMoney);

            // 赠送的金币信息
            String htmlInfo = insurancePayInfo.getHtmlInfo();

            if (htmlInfo != null) {
                mTvHtmlInfo.setText(Html.fromHtml(htmlInfo));
            }
            // The initial coin text uses the undiscounted commercial part; in the example, 57500
            // cents gives 863 coins worth 86.3 yuan.
            float mPayTotalPriceForDonateCoin = insurancePayInfo.getPriceTotal() - insurancePayInfo.getPriceJQX() - insurancePayInfo.getPriceCCS();
            setDonateCoinAndMoneyInfo(mPayTotalPriceForDonateCoin);

            mTvBuyCarNumber.setText(mCarNo);

            // The grid lists the same InsuranceQuote entries that initExtras walked to build
            // insuranceMap.
            mInsurancePayInfoGridAdapter.setList(insurancePayInfo.getPrices());
        }

    }

    /**
     * Takes cents, like mPayTotalPrice, and converts them through StringUtil.getTotalPriceMoney
     * for both bars.
     */
    private void refreshTotalPrice(float price) {
        LoggerUtil.d(TAG, "refreshTotalPrice price = " + price);
        float displayTotalMoney = StringUtil.getTotalPriceMoney(price);
        mInsurancePayBar.setTotalPrice(displayTotalMoney);
        mInsurancePayBarFloatLayer.setTotalPrice(displayTotalMoney);
    }

    /**
     * Coins given per yuan of commercial premium.
     */
    private static final float MONEY_FOR_DONATE_COIN = 1.5f;

    /**
     * 获得赠送的金币数量
     */
    private double getCalculateCoin(float centMoney) {

        // Cents are turned into yuan and multiplied by 1.5; 47500 cents gives 712.5, a fractional
        // value the caller rounds.
        double value = MONEY_FOR_DONATE_COIN * centMoney / 100;
        return value;
    }

    /**
     * 根据商业险总和金额，显示赠送的金币以及金币价值
     */
    private void setDonateCoinAndMoneyInfo(float money) {
        // Zero or negative money leaves both values at zero. Otherwise the coin count is rounded
        // up, so 712.5 becomes 713, and divided by COUPON_TO_MONEY, giving 71.3 yuan.
        long donateCoinLong = 0;
        float donateCoinValue = 0F;
        if (money > 0) {
            donateCoinLong = (long) Math.ceil(getCalculateCoin(money));

            donateCoinValue = (float) donateCoinLong / (float) COUPON_TO_MONEY;

        }
        // The float is concatenated as is, so the value shows in Java's float formatting, such as
        // 71.3 or 0.0.
        mTvHtmlInfo.setText(Html.fromHtml(COIN_INFO_PRE + donateCoinLong + COIN_INFO_MID + donateCoinValue + COIN_INFO_END));
    }
}

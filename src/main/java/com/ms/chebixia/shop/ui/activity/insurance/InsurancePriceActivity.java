/*
 * Shows insurance quotes for one garage, company and package type, and lets the user adjust them
 * before paying. onCreate has to run in order: getExtras sets mSetType and the package names, the
 * action bar and views are built, and only then does initData create the adapter and fetch quotes,
 * since resetViews touches both. Each server result is split into two fixed-price entries, 车船税 and
 * 交强险, shown in their own text views, and a list of adjustable quotes held by the adapter. The
 * checkbox, the driver-area checkbox and the per-item limit dialog all end in caculateTotalPrice.
 * That method rebuilds the InsurancePayInfo that the next button passes to
 * InsurancePayInfoActivity.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.insurance.CompanyMessage;
import com.ms.chebixia.shop.http.entity.insurance.InSuranceType;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceItemQuote;
import com.ms.chebixia.shop.http.entity.insurance.InsurancePayInfo;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.shop.http.task.insurance.GetInsurancePriceTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.adapter.InsurancePriceTypeAdapter;
import com.ms.chebixia.shop.view.timepicker.ArrayWheelAdapter;
import com.ms.chebixia.shop.view.timepicker.ScreenInfo;
import com.ms.chebixia.shop.view.timepicker.WheelView;
import com.ms.chebixia.shop.view.widget.InsurancePriceActionBar;
import com.ms.chebixia.shop.view.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Closes itself when the local broadcast "buy_ensurance_success" arrives, so it leaves the back
 * stack once a purchase has gone through.
 */
public class InsurancePriceActivity extends UserLogOutFinishActivity {


    private MyListView mLvInsurancePrice;
    private InsurancePriceActionBar mInsurancePriceActionBar;

    /**
     * Keys for both the incoming intent extras and the bundle forwarded to
     * InsurancePayInfoActivity, so callers and the receiving screen must use these same strings.
     */
    public static String TYPE_ID_KEY = "type";
    public static String CAR_NUM_ID_KEY = "car_num";
    public static String GRAGE_ID_KEY = "grageId";
    public static String COMPANY_ID_KEY = "companyNameId";
    public static final String COMPANY_INFO = "company_info";
    public static String INSURANCE_COUPON_ID = "insurance_coupon_id";
    private PopupWindow mTypeWindow;
    /**
     * mTotalPrice, mCCSPrice and mJQXPrice hold amounts in hundredths of the display unit; every
     * place that shows them divides by 100 first.
     */
    private float mTotalPrice;
    private TextView mTvTotalPrice;
    private Button mBtnNext;
    private List<InsuranceQuote> mInsuranceList;
    private InsurancePriceTypeAdapter mInsurancePriceTypeAdapter;
    private long mCompanyId;
    private String mCarNum;
    private AlertDialog mSelectInsuranceLimitDialog;
    private long mGrageId;
    /**
     * Holds an InsuranceSetType ordinal: 0 is custom and 1 to 3 are the packages. The same int is
     * sent to the server and decides whether rows and the checkbox can be edited.
     */
    private int mSetType;
    private CheckBox mCb;
    /**
     * Rebuilt from scratch by every caculateTotalPrice call; it stays null until the first quote
     * list has been priced.
     */
    private InsurancePayInfo mInsurancePayInfo;
    /**
     * Set once the first non-empty quote list arrives. Until then, row clicks are ignored, so the
     * limit dialog never opens on an empty or stale row.
     */
    private boolean mInited;
    private float mCCSPrice;
    private float mJQXPrice;
    private TextView mTvCCS;
    private TextView mTvJQX;
    private TextView mTvGold;
    private TextView mTxtGoldMoney;
    private TextView mTvDriverArea;
    private TextView mTvOriginPrice;
    private CheckBox mCbDriverArea;
    /**
     * Passed to setSpecial on every quote and to the pay info. It mirrors mCbDriverArea and starts
     * as true.
     */
    private boolean mDriverArea = true;
    /**
     * Unmodified clones of the last server result. The driver-area toggle rebuilds the list from
     * these clones, because the adapter's own items are mutated in place.
     */
    private List<InsuranceQuote> mInsuranceListOrigin;
    private InSuranceType mInSuranceType;
    private BroadcastReceiver mReciver;

    /**
     * The ordinals, not the names, are what gets stored and sent, so the order of these constants
     * must not change.
     */
    public enum InsuranceSetType {
        CUSTOM,//自定义
        LOW,//低配
        MIDDLE,//中配
        HIGH//高配
    }

    /**
     * Indexed by set type minus one: LOW uses 0, MIDDLE uses 1 and HIGH uses 2. getExtras replaces
     * these defaults with names from the company info.
     */
    private String[] mSetNames = {"基础套餐", "特惠套餐", "豪华套餐"};

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_price);
        getExtras();
        initActionbar();
        initviews();
        initData();
        registBroadCast();
    }
    /**
     * The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside this
     * app's process reach it. onDestroy removes it again.
     */
    private void registBroadCast(){
        mReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        String action = "buy_ensurance_success";
        IntentFilter filter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).
                unregisterReceiver(mReciver);
    }

    private void getExtras() {
        // A missing type extra means custom; missing company or garage ids fall back to 1.
        mSetType = getIntent().getIntExtra(TYPE_ID_KEY, InsuranceSetType.CUSTOM.ordinal());
        mCompanyId = getIntent().getLongExtra(COMPANY_ID_KEY, 1);
        mGrageId = getIntent().getLongExtra(GRAGE_ID_KEY, 1);
        mCarNum = getIntent().getStringExtra(CAR_NUM_ID_KEY);
        // The COMPANY_INFO extra is dereferenced straight away, so every caller must put an
        // InSuranceType in the intent.
        mInSuranceType = (InSuranceType) getIntent().getSerializableExtra(COMPANY_INFO);
        // Entry types 1, 2 and 3 overwrite the matching package name and any other type is
        // ignored. If two entries share a type, the later one wins.
        for (int i = 0; i < mInSuranceType.getInsurance().size(); i++) {
            CompanyMessage companyMessage = (CompanyMessage) mInSuranceType.getInsurance().get(i);
            switch (companyMessage.getType()) {
                case 1:
                    mSetNames[0] = companyMessage.getName();
                    break;
                case 2:
                    mSetNames[1] = companyMessage.getName();
                    break;
                case 3:
                    mSetNames[2] = companyMessage.getName();
                    break;
            }
        }
    }

    private void initData() {
        mInsuranceList = new ArrayList<>();
        initDefaultSet();

        // The adapter is created here, after initviews, because resetViews, which
        // getInsurancePrice calls, clears the adapter's list.
        mInsurancePriceTypeAdapter = new InsurancePriceTypeAdapter(this);
        mInsurancePriceTypeAdapter.setSetType(mSetType);
        mInsurancePriceTypeAdapter.setList(mInsuranceList);
        mLvInsurancePrice.setAdapter(mInsurancePriceTypeAdapter);

        getInsurancePrice(mSetType);
    }

    private void initDefaultSet() {
    }

    /**
     * Clears the current figures first, so the screen shows placeholders while the request runs.
     * The set type goes to the server together with the garage and company ids.
     */
    private void getInsurancePrice(int setType) {
        resetViews();
        GetInsurancePriceTask getInsurancePriceTask = new GetInsurancePriceTask(mGrageId, mCompanyId, setType);
        // The response body is parsed as a JSON array of InsuranceQuote.
        getInsurancePriceTask.setBeanClass(InsuranceQuote.class, BaseHttpTask.TYPE_ARRAY);
        getInsurancePriceTask.setCallBack(new IHttpResponseHandler<List<InsuranceQuote>>() {
            @Override
            public void onSuccess(int statusCode, List<InsuranceQuote> result) {
                LoggerUtil.i(TAG, "getPrice" + result);
                // A null or empty result leaves the reset placeholders on screen and does not set
                // mInited.
                if (result != null && result.size() > 0) {
                    mInited = true;
                    initInsuranceSet(result);
                }


            }

            @Override
            public void onStart() {
                showProgreessDialog("正在获取套餐信息...");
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
        getInsurancePriceTask.doGet(this);

    }

    /**
     * The checkbox is editable only in custom mode (0); for package types 1 to 3 it is locked.
     */
    private void resetViews() {
        mInsuranceList.clear();
        mInsurancePriceTypeAdapter.setList(mInsuranceList);
        mTvJQX.setText("--");
        mTvCCS.setText("--");
        mTvGold.setText("0.00");
        mTvTotalPrice.setText("--");
        mTotalPrice = 0;
        mCCSPrice = 0;
        mJQXPrice = 0;
        mTvOriginPrice.setText("0.00");
        switch (mSetType) {
            case 0:
                mCb.setEnabled(true);
                break;
            case 1:
            case 2:
            case 3:
                mCb.setEnabled(false);
                break;
        }
    }

    /**
     * Rebuilds the list from mInsuranceListOrigin without touching it: each quote is cloned, then
     * given the current driver-area flag, a target price of -1 and an empty limit. Any limits the
     * user picked earlier are dropped.
     */
    private void initInsuranceSetFromLocal(List<InsuranceQuote> result) {
        List<InsuranceQuote> temp = new ArrayList<>();
        try {
            for (int i = 0; i < result.size(); i++) {
                temp.add((InsuranceQuote) result.get(i).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < temp.size(); i++) {
            temp.get(i).setSpecial(mDriverArea);
            temp.get(i).setTargetPrice(-1);
            temp.get(i).setLimit("");
        }
        // Walks backwards so that remove(i) only shifts items that have already been visited. The
        // two fixed entries are matched by exact name and moved out of the list into their text
        // views and price fields.
        for (int i = temp.size() - 1; i > -1; i--) {
            if (temp.get(i).getName().equals("车船税")) {
                mTvCCS.setText(StringUtil.toRetainTwoDecimal(temp.get(i).getTargetPrice() / 100.0f));
                mCCSPrice = temp.get(i).getTargetPrice();
                temp.remove(i);
            } else if (temp.get(i).getName().equals("交强险")) {
                mTvJQX.setText(StringUtil.toRetainTwoDecimal(temp.get(i).getTargetPrice() / 100.0f));
                mJQXPrice = temp.get(i).getTargetPrice();
                temp.remove(i);
            }
        }
        mInsurancePriceTypeAdapter.setList(temp);
        // If the checkbox is unchecked, checking it fires its listener, which recalculates.
        // Otherwise the total is recalculated directly. Either way caculateTotalPrice runs exactly
        // once, and the checkbox ends up checked.
        if (!mCb.isChecked()) {
            mCb.setChecked(true);
        } else {
            caculateTotalPrice();
        }
    }

    private void initInsuranceSet(List<InsuranceQuote> result) {
        //keep an untouched copy of the quotes for later recalculation
        mInsuranceListOrigin = new ArrayList<>();
        try {
            // If a clone throws partway through, the copy keeps only the quotes cloned before the
            // failure.
            for (int i = 0; i < result.size(); i++) {
                mInsuranceListOrigin.add((InsuranceQuote) result.get(i).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Unlike the local rebuild, this mutates the server list itself, which then becomes the
        // adapter's list. Target prices and limits stay as the server sent them.
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setSpecial(mDriverArea);
        }

        // Same backward split as in initInsuranceSetFromLocal: the two fixed entries are removed,
        // and only the remaining quotes reach the adapter.
        for (int i = result.size() - 1; i > -1; i--) {
            if (result.get(i).getName().equals("车船税")) {
                mTvCCS.setText(StringUtil.toRetainTwoDecimal(result.get(i).getTargetPrice() / 100.0f));
                mCCSPrice = result.get(i).getTargetPrice();
                result.remove(i);
            } else if (result.get(i).getName().equals("交强险")) {
                mTvJQX.setText(StringUtil.toRetainTwoDecimal(result.get(i).getTargetPrice() / 100.0f));
                mJQXPrice = result.get(i).getTargetPrice();
                result.remove(i);
            }
        }
        mInsurancePriceTypeAdapter.setList(result);
        if (!mCb.isChecked()) {
            mCb.setChecked(true);
        } else {
            caculateTotalPrice();
        }
    }

    private void initviews() {
        mLvInsurancePrice = (MyListView) findViewById(R.id.lv_insurance_price);
        mLvInsurancePrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Limits can be changed only in custom mode, and only after a quote list has
                // loaded.
                if (mSetType == InsuranceSetType.CUSTOM.ordinal() && mInited) {
                    InsuranceQuote insurancePriceType = (InsuranceQuote) parent.getAdapter().getItem(position);
                    showSelectInsuranceLimitDialog(insurancePriceType, view);
                }
            }
        });

        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvOriginPrice = (TextView) findViewById(R.id.tv_origin_price);
        mTvGold = (TextView) findViewById(R.id.tv_gold);
        mTxtGoldMoney = (TextView) findViewById(R.id.tv_gold_money);
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvJQX = (TextView) findViewById(R.id.tv_jqx);
        mTvCCS = (TextView) findViewById(R.id.tv_ccs);


        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zero-total check comes before any other rule. mInsurancePayInfo is filled in
                // by caculateTotalPrice.
                if (mInsurancePayInfo.getPriceTotal() == 0) {
                    showNoticeMsg("请选择选种");
                    return;
                }
                // Joins the names of the chosen quotes into one string. Names may already carry a
                // 千 or 万 limit suffix, so the checks below match substrings rather than whole
                // names.
                String content = "";
                if (mInsurancePayInfo != null) {
                    List<InsuranceQuote> list = mInsurancePayInfo.getPrices();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            content += list.get(i).getName();
                        }
                    }
                }
                // Selecting 涉水 or 自燃 without 车损 blocks the next step. For example, "自燃" alone is
                // rejected, while "车损" plus "自燃" passes.
                if ((content.contains("涉水") || content.contains("自燃")) && !content.contains("车损")) {
                    ToastUtil.showMessageLong(InsurancePriceActivity.this, "必须投保车损险才能投保涉水责任险或自燃责任险");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("pay_infos", mInsurancePayInfo);
                bundle.putLong(GRAGE_ID_KEY, mGrageId);
                bundle.putLong(INSURANCE_COUPON_ID, mInsurancePayInfo.getCouponId());
                bundle.putString(CAR_NUM_ID_KEY, mCarNum);
                bundle.putInt(TYPE_ID_KEY, mSetType);
                LoggerUtil.i(TAG, "mInsurancePayInfo:" + mInsurancePayInfo);
                ActivityUtil.next(InsurancePriceActivity.this, InsurancePayInfoActivity.class, bundle);
            }
        });
        mCb = (CheckBox) findViewById(R.id.cb);
        // Checking or unchecking this box adds or removes the two fixed entries in the total.
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                caculateTotalPrice();
            }
        });
        switch (mSetType) {
            case 0:
                mCb.setEnabled(true);
                break;
            case 1:
            case 2:
            case 3:
                mCb.setEnabled(false);
                break;
        }

        mTvDriverArea = (TextView) findViewById(R.id.tv_driver_area);
        mTvDriverArea.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvDriverArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString("url", ServerUrl.URL_YSYJ_DEAL + mCompanyId);
                bd.putString("title", "约定驾驶员与地点优惠");
                ActivityUtil.next((Activity) mContext, WebActivity.class, bd);
            }
        });
        // Toggling this box rebuilds the list from the saved originals with the new special flag.
        // This drops any custom limits. Before the first load there is nothing to rebuild.
        mCbDriverArea = (CheckBox) findViewById(R.id.cb_driver_area);
        mCbDriverArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDriverArea = isChecked;
                if (mInsuranceListOrigin != null) {
                    initInsuranceSetFromLocal(mInsuranceListOrigin);
                }
            }
        });

    }


    private void initActionbar() {
        mInsurancePriceActionBar = new InsurancePriceActionBar(mContext);
        mInsurancePriceActionBar.setActionBarTitle(getString(R.string.txt_title_insurance_price));
        mInsurancePriceActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mInsurancePriceActionBar.setMiddleTitle(R.string.txt_insurance_custom_set);
        // Called with refresh false because the popup does not exist yet and initData already does
        // the first fetch. The adapter is still null here, and onTypeChange checks for that.
        onTypeChange(mSetType, false);

        mInsurancePriceActionBar.setMiddleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTypeOnClick();
            }
        });

        mSupportActionBar.setCustomView(mInsurancePriceActionBar);
    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }

    /**
     * Builds a wheel picker for one row. The choice is written both to that row's views and to the
     * quote object the adapter holds, so the next total sees it.
     */
    private void showSelectInsuranceLimitDialog(final InsuranceQuote insuranceItem, final View view) {
        LoggerUtil.d("InsurancePriceTypeAdapter", "showSelectCarNumDialog");
        View insuranceLimitPickerView = LayoutInflater.from(mContext)
                .inflate(R.layout.component_select_insurance_limit_view, null, false);
        mSelectInsuranceLimitDialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before setContentView is applied to its window.
        mSelectInsuranceLimitDialog.show();
        Window window = mSelectInsuranceLimitDialog.getWindow();
        window.setContentView(insuranceLimitPickerView);

        final WheelView wheelView = (WheelView) insuranceLimitPickerView.findViewById(R.id.num1);
        TextView title = (TextView) insuranceLimitPickerView.findViewById(R.id.title);
        title.setText(insuranceItem.getName());

        ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
        wheelView.TEXT_SIZE = screenInfo.getWidth() / 20;

        // Index 0 is the opt-out entry and index i maps to limit i-1. For example, limits
        // ["5万","10万"] give ["不投保","5万","10万"], and picking index 2 selects "10万".
        final String[] DATA_MONEY = new String[insuranceItem.getLimits().size() + 1];
        DATA_MONEY[0] = "不投保";
        for (int i = 1; i < DATA_MONEY.length; i++) {
            DATA_MONEY[i] = (String) insuranceItem.getLimits().get(i - 1);
        }
        // Wheel items are four characters wide, unless the quote has no price list or a single
        // price; then the width is the quote name's length.
        int maxLength = 4;
        if (insuranceItem.getPrices() == null || insuranceItem.getPrices().size() == 1) {
            maxLength = insuranceItem.getName().length();
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<>(DATA_MONEY, maxLength);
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
                // Opting out zeroes the target price and clears the limit, so this quote is left
                // out of the pay info's price list.
                if (wheelView.getCurrentItem() == 0) {
                    ((TextView) view.findViewById(R.id.tv_limit)).setText("不投保");
                    ((TextView) view.findViewById(R.id.tv_price)).setText("0.00");
                    insuranceItem.setLimit("");
                    insuranceItem.setTargetPrice(0);
                } else {
                    // Quotes with a single price option show no limit text; other quotes show the
                    // picked label.
                    if (insuranceItem.getPrices() == null || insuranceItem.getPrices().size() == 1) {
                        ((TextView) view.findViewById(R.id.tv_limit)).setText("");
                    } else {
                        ((TextView) view.findViewById(R.id.tv_limit)).setText(DATA_MONEY[wheelView.getCurrentItem()]);
                    }
                    ((TextView) view.findViewById(R.id.tv_price)).setText("" + StringUtil.toRetainTwoDecimal(insuranceItem.getPriceByLimit((String) insuranceItem.getLimits().get(wheelView.getCurrentItem() - 1)) / 100.0f));
                    // The price comes from getPriceByLimit with the picked label, and the label
                    // itself is stored so the total can append it to the name.
                    insuranceItem.setTargetPrice(insuranceItem.getPriceByLimit((String) insuranceItem.getLimits().get(wheelView.getCurrentItem() - 1)));
                    insuranceItem.setLimit((String) insuranceItem.getLimits().get(wheelView.getCurrentItem() - 1));
                }
                caculateTotalPrice();
                mSelectInsuranceLimitDialog.dismiss();
            }
        });

        if (!mSelectInsuranceLimitDialog.isShowing()) {
            mSelectInsuranceLimitDialog.show();
        }
        //初始化level
        String limit = ((TextView) view.findViewById(R.id.tv_limit)).getText().toString();
        // Pre-selects the first entry whose label contains the row's current limit text; "不投保"
        // matches index 0. An empty limit pre-selects index 1, the first real limit. If nothing
        // matches, the wheel keeps its default position.
        if (!limit.equals("")) {
            for (int i = 0; i < DATA_MONEY.length; i++) {
                if (DATA_MONEY[i].contains(limit)) {
                    wheelView.setCurrentItem(i, false);
                    return;
                }
            }
        } else {
            wheelView.setCurrentItem(1, false);
        }
    }

    /**
     * A new popup is built on each tap. The entry for the current set type is shown in red, and
     * tapping an entry switches type and refetches.
     */
    private void btnTypeOnClick() {
        LoggerUtil.d(TAG, "btnSearchOnClick");
        mTypeWindow = new PopupWindow(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        View insuranceLimitPickerView = LayoutInflater.from(mContext)
                .inflate(R.layout.component_select_insurance_type_view, null, false);
        mTypeWindow.setFocusable(true);
        // A transparent background, together with focusable and outside-touchable, lets a touch
        // outside the popup close it.
        ColorDrawable colorDrawablecd = new ColorDrawable(0);
        mTypeWindow.setBackgroundDrawable(colorDrawablecd);
        mTypeWindow.setOutsideTouchable(true);

        final TextView tv_low_set = (TextView) insuranceLimitPickerView.findViewById(R.id.tv_low_set);
        tv_low_set.setText(mSetNames[0]);
        final TextView tv_middle_set = (TextView) insuranceLimitPickerView.findViewById(R.id.tv_middle_set);
        tv_middle_set.setText(mSetNames[1]);
        final TextView tv_high_set = (TextView) insuranceLimitPickerView.findViewById(R.id.tv_high_set);
        tv_high_set.setText(mSetNames[2]);
        final TextView tv_custom_set = (TextView) insuranceLimitPickerView.findViewById(R.id.tv_custom_set);
        View view_black = insuranceLimitPickerView.findViewById(R.id.view_black);
        switch (mSetType) {
            case 0:
                tv_custom_set.setTextColor(getResources().getColor(R.color.txt_common_red_color));
                break;
            case 1:
                tv_low_set.setTextColor(getResources().getColor(R.color.txt_common_red_color));
                break;
            case 2:
                tv_middle_set.setTextColor(getResources().getColor(R.color.txt_common_red_color));
                break;
            case 3:
                tv_high_set.setTextColor(getResources().getColor(R.color.txt_common_red_color));
                break;
        }
        tv_custom_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeChange(InsuranceSetType.CUSTOM.ordinal(), true);
            }
        });
        tv_low_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeChange(InsuranceSetType.LOW.ordinal(), true);
            }
        });
        tv_middle_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeChange(InsuranceSetType.MIDDLE.ordinal(), true);
            }
        });
        tv_high_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeChange(InsuranceSetType.HIGH.ordinal(), true);
            }
        });


        mTypeWindow.setContentView(insuranceLimitPickerView);
        mTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        if (!mTypeWindow.isShowing()) {
            mTypeWindow.showAsDropDown(mInsurancePriceActionBar, 0, 0);
        }
        // The dimmed area inside the popup's layout also closes it.
        view_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTypeWindow.isShowing()) {
                    mTypeWindow.dismiss();
                }
            }
        });
    }

    /**
     * Updates the adapter mode and the action bar title. Types 1 to 3 take their title from
     * mSetNames at type minus one.
     */
    private void onTypeChange(int setType, boolean refresh) {
        mSetType = setType;
        if (mInsurancePriceTypeAdapter != null) {
            mInsurancePriceTypeAdapter.setSetType(mSetType);
        }
        switch (mSetType) {
            case 0:
                mInsurancePriceActionBar.setMiddleTitle("自定义套餐");
                break;
            case 1:
                mInsurancePriceActionBar.setMiddleTitle(mSetNames[0]);
                break;
            case 2:
                mInsurancePriceActionBar.setMiddleTitle(mSetNames[1]);
                break;
            case 3:
                mInsurancePriceActionBar.setMiddleTitle(mSetNames[2]);
                break;
        }
        // Only a choice from the popup refreshes: it closes mTypeWindow and refetches quotes for
        // the new type. mTypeWindow must exist whenever refresh is true.
        if (refresh) {
            mTypeWindow.dismiss();
            getInsurancePrice(mSetType);
        }
    }

    /**
     * Works on clones of the adapter items, so that adding the limit to a name for payment never
     * changes the row text. It sums every item's target price, but only items above zero go into
     * the price list.
     */
    private void caculateTotalPrice() {
        float price = 0;
        int size = mInsurancePriceTypeAdapter.getList().size();
        List<InsuranceQuote> prices = new ArrayList<>();
        InsuranceQuote insurancePriceType = null;
        for (int i = 0; i < size; i++) {
            try {
                insurancePriceType = (InsuranceQuote) ((InsuranceQuote) mInsurancePriceTypeAdapter.getList().get(i)).clone();
                price += insurancePriceType.getTargetPrice();
                LoggerUtil.i(TAG, insurancePriceType.getName() + ":" + insurancePriceType.getLimit() + ":" + insurancePriceType.getTargetPrice());
                if (insurancePriceType.getTargetPrice() > 0) {
                    LoggerUtil.i(TAG, "caculateTotalPrice insurancePriceType:" + insurancePriceType);
                    // A limit containing 千 or 万 is added to the name. For example, name "三者" with
                    // limit "50万" becomes "三者50万", which matches the keys built by generateNames.
                    if (insurancePriceType.getLimit().contains("千") ||insurancePriceType.getLimit().contains("万")) {
                        insurancePriceType.setName(insurancePriceType.getName()+insurancePriceType.getLimit());
                    }
                    prices.add(insurancePriceType);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        mInsurancePayInfo = new InsurancePayInfo();

        // The two fixed entries count toward the total, and are recorded in the pay info, only
        // while the checkbox is checked.
        if (mCb.isChecked()) {
            mTotalPrice = mJQXPrice + mCCSPrice + price;
            mInsurancePayInfo.setPriceCCS(mCCSPrice);
            mInsurancePayInfo.setPriceJQX(mJQXPrice);
        } else {
            mTotalPrice = price;
        }
        mTvTotalPrice.setText(String.valueOf(StringUtil.getTotalPriceMoney(mTotalPrice)));
        // Next is enabled only when the total is at least 100 hundredths. A total of 99 gives
        // (int)0.99 = 0 and disables it; 150 gives 1 and enables it.
        if ((int) (mTotalPrice / 100) != 0) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
        // Gold is based only on the adjustable quotes. For example, price 12000 gives ceil(180.0)
        // = 180 coins, shown as 18.00 money.
        long donateCoin = (long) Math.ceil(price * 1.5 / 100);
        mTvGold.setText(String.valueOf(donateCoin));
        mTxtGoldMoney.setText(StringUtil.toRetainTwoDecimal((float) (donateCoin / 10.0)));
        // The struck-through original price is the total marked up by 5%. For example, a total of
        // 20000 shows 210.00.
        mTvOriginPrice.setText(StringUtil.toRetainTwoDecimal((float) (mTotalPrice * 1.05 / 100)));

        mInsurancePayInfo.setPriceTotal(mTotalPrice);
        mInsurancePayInfo.setPrices(prices);
        mInsurancePayInfo.setCarNum(mCarNum);
        mInsurancePayInfo.setCompanyId(mCompanyId);
        mInsurancePayInfo.setCouponId(mInSuranceType.getCouponsId());
        mInsurancePayInfo.setGold(donateCoin);
        // This uses integer division, so 185 coins store a gold value of 18, while the text view
        // shows 18.50.
        mInsurancePayInfo.setGoldValue(donateCoin / 10);
        mInsurancePayInfo.setInSuranceType(mInSuranceType);
        mInsurancePayInfo.setSpecial(mDriverArea);

        HashMap<String, String> names = generateNames();
        mInsurancePayInfo.setNames(names);
        LoggerUtil.i(TAG, "mInsurancePayInfo:" + prices);
    }

    /**
     * Maps each display name to its field name. For a price item whose name contains 千 or 万, the
     * key is quote name plus item name. Otherwise the key is the quote name alone, mapped to the
     * first item's field name. This covers the same names caculateTotalPrice produces.
     */
    private HashMap<String, String> generateNames() {
        HashMap<String, String> names = new HashMap<>();
        List<InsuranceQuote > list = mInsurancePriceTypeAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            List<InsuranceItemQuote> prices = list.get(i).getPrices();
            for (int j = 0; j < prices.size(); j++) {
                if (prices.get(j).getName().contains("千") || prices.get(j).getName().contains("万")) {
                    names.put(list.get(i).getName() + prices.get(j).getName(), prices.get(j).getFieldName());
                } else {
                    names.put(list.get(i).getName(), prices.get(0).getFieldName());
                }
            }
        }
        LoggerUtil.i(TAG, "generateNames names:" + names);
        return names;
    }
}

/*
 * Lets the user choose a reason for cancelling an order and sends it to the server. The order id
 * is read from the intent when the screen is created. A radio group offers four reasons, with a
 * free-text field shown only for the "other" choice. onBtnCancleClick turns the checked button
 * into a reason string, and httpCancleOrder sends it with a GET task. On success the screen shows
 * a toast, broadcasts "user_order_changed" and closes; on error it shows the server's message.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.optimize.NestRadioGroup;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.task.user.CancleOrderTask;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

/**
 * @类说明:用户取消订单
 */
public class CancleOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers pass the order id as a long.
     */
    public static final String FLAG_ORDER_INFO = "orderInfo";
    private RadioButton mRBHaveBay, mRBPayMoney, mRBNotUse, mRBOther;
    private EditText mETOtherReason;
    private NestRadioGroup mRGReason;
    /**
     * Stays 0 when the extra is absent, because getLongExtra is called with 0 as its default.
     */
    private long mOrderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_order);
        // Extras are read before the views are built, so mOrderId is set before any cancel request
        // can use it.
        getIntentExtras();
        initActionBar();
        initViews();
    }

    private void getIntentExtras() {
        mOrderId = getIntent().getLongExtra(FLAG_ORDER_INFO, 0);
    }


    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar actionbar = new CommonActionBar(mContext);
        actionbar.setActionBarTitle("取消订单");
        actionbar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(actionbar);
    }

    private void initViews() {
        mRBHaveBay = (RadioButton) findViewById(R.id.rb_have_bay);
        mRBHaveBay.setOnClickListener(this);
        mRBPayMoney = (RadioButton) findViewById(R.id.rb_pay_money);
        mRBPayMoney.setOnClickListener(this);
        mRBNotUse = (RadioButton) findViewById(R.id.rb_not_use);
        mRBNotUse.setOnClickListener(this);
        mRBOther = (RadioButton) findViewById(R.id.rb_other);
        mRBOther.setOnClickListener(this);

        // The first reason is preselected, so the user can cancel without choosing one.
        mRBHaveBay.setChecked(true);
        mETOtherReason = (EditText) findViewById(R.id.et_other_reason);
        mRGReason = (NestRadioGroup) findViewById(R.id.newst_radio_group_pay_platform);
        mRGReason.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // Only the "other" choice shows the text field; picking another reason hides it
                // but keeps whatever was typed.
                if (checkedId == R.id.rb_other) {
                    mETOtherReason.setVisibility(View.VISIBLE);
                } else {
                    mETOtherReason.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Public with a single View parameter, the signature a layout's onClick attribute requires.
     */
    public void onBtnCancleClick(View v) {
        String reason = null;
        int id = mRGReason.getCheckedRadioButtonId();
        // If no button is checked, or the id matches no case, reason stays null. TextUtils.isEmpty
        // treats null as empty, so the prompt toast appears. Choosing "other" with only spaces
        // typed trims to "", which prompts in the same way.
        switch (id) {
            case R.id.rb_have_bay:
                reason = "已购买其他产品";
                break;
            case R.id.rb_pay_money:
                reason = "商家已收现金";
                break;
            case R.id.rb_not_use:
                reason = "商家不接待";
                break;
            case R.id.rb_other:
                reason = mETOtherReason.getText().toString().trim();
                break;
        }
        if (TextUtils.isEmpty(reason)) {
            showToastMsg("请输入原因");
        } else
            httpCancleOrder(reason);
    }

    public void httpCancleOrder(String resaon) {
        CancleOrderTask task = new CancleOrderTask(mOrderId, resaon);
        // String is set as the expected response type, and onSuccess receives the result as Object
        // without reading it.
        task.setBeanClass(String.class);
        task.setCallBack(new IHttpResponseHandler<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int status, Object result) {
                ToastUtil.showMessage(mContext, "取消订单成功");
                Bundle bd = new Bundle();
                bd.putLong("order_id", mOrderId);
                // Components registered for this action are notified before the screen closes.
                BroadCastUtil.sendBroadCast(mContext, "user_order_changed");
                finish();
            }

            @Override
            public void onError(int status, String msg) {
                // The server's message is shown and the screen stays open, so the user can try
                // again.
                showToastMsg(msg);
            }
        });
        // Sends the request as a GET; the callbacks above run when it completes.
        task.doGet(mContext);
    }

}

/*
 * Lets the user pay for a door-to-door pickup order with one of five methods chosen by radio
 * buttons, then reports success back to the caller. onCreate binds the views, reads the InDoorInfo
 * extra and fills in the amount and member-card balance, in that order, because refreshViews needs
 * both. A pay click checks the chosen method's preconditions, builds the request parameters in
 * addServicePayParmas and sends them with GetPingPlusPlusChargeObject. A reply with iszhifu 1
 * carries a charge that goPay hands to a payment activity, while any other reply counts as already
 * paid. Success ends in setResult(RESULT_OK) and finish; failures show a warning dialog and keep
 * the page open.
 */
package com.ms.chebixia.shop.ui.activity.indoor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.app.component.crouton.Crouton;
import com.framework.app.component.crouton.Style;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.optimize.NestRadioGroup;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.CustomeProgressDialog;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.indoor.InDoorInfo;
import com.ms.chebixia.shop.service.pingplusplus.GetPingPlusPlusChargeObject;
import com.ms.chebixia.shop.service.pingplusplus.PayOrderRequest;
import com.ms.chebixia.shop.service.pingplusplus.PingResult;
import com.ms.chebixia.shop.utils.AndroidUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付页
 *
 */
public class InDoorPayActivity extends Activity{
    private String TAG = InDoorPayActivity.class.getSimpleName();
    private RadioButton	 mRdioBtnVipPay;//汽车会员支付方式
    private RadioButton	 mRdioBtnAliPay;//支付宝支付支付方式
    private RadioButton	 mRdioBtnWechatPay;//微信支付方式
    private RadioButton	 mRdioBtnUnionPay;//银联支付方式
    private ViewGroup    mVipPayZone;//汽车会员支付zone
    private ViewGroup    mAliPayZone;//支付宝支付zone
    private ViewGroup    mWxPayZone;//微信支付zone
    private ViewGroup    mUnionPayZone;//银联支付zone
    private ViewGroup   mMoneyPayZone;//线下支付zone

    private NestRadioGroup mNestRadioGroup;
    /**
     * Set by the alipay, wx and upacp branches of onBtnPayClick and read when the parameters are
     * built.
     */
    private String mPayChannel;// 支付渠道
    /**
     * Rebuilt on every pay attempt by addServicePayParmas and read right after by httpBuyRequest.
     */
    private PayOrderRequest mPayOrderRequest;// 支付请求

    private TextView mTvVipMoney;
    private RadioButton mRdioBtnMoneyPay;
    /**
     * Created on first use and reused, so its cancellable setting comes from that first call.
     */
    private CustomeProgressDialog mProgressDialog;
    private TextView tv_to_pay;
    private Button btn_cancel;
    private Button btn_sure;
    private InDoorInfo mInDoorInfo; //上门取车支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_indoor_pay);
        initViews();
        initExtras();
        refreshViews();
    }

    private void initExtras() {
        mInDoorInfo = (InDoorInfo) getIntent().getSerializableExtra("indoor_info");
    }


    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        tv_to_pay = (TextView) findViewById(R.id.tv_to_pay);
        mTvVipMoney = (TextView) findViewById(R.id.tv_huiyuan_money);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btn_sure = (Button) findViewById(R.id.btn_sure);
        mNestRadioGroup = (NestRadioGroup) findViewById(R.id.nest_radio_group);
        mVipPayZone = (ViewGroup) findViewById(R.id.ll_vip_zone);
        mAliPayZone = (ViewGroup) findViewById(R.id.ll_alipay_zone);
        mWxPayZone = (ViewGroup) findViewById(R.id.ll_wx_zone);
        mUnionPayZone = (ViewGroup) findViewById(R.id.ll_union_zone);
        mMoneyPayZone = (ViewGroup) findViewById(R.id.ll_money_zone);

        mRdioBtnVipPay = (RadioButton) findViewById(R.id.rb_huiyuan);
        mRdioBtnAliPay = (RadioButton) findViewById(R.id.rb_alipay);
        mRdioBtnWechatPay = (RadioButton) findViewById(R.id.rb_wechat);
        mRdioBtnUnionPay = (RadioButton) findViewById(R.id.rb_unionpay);
        mRdioBtnMoneyPay = (RadioButton) findViewById(R.id.rb_money_pay);
    }

    private void refreshViews() {
        LoggerUtil.d(TAG, "refreshViews");
        // The extra must carry a money card and a pay type, since both are read directly. The
        // balance is shown as stored, while the amount due is divided by 100, so getMoney 2550
        // shows "需支付：￥25.5".
        mTvVipMoney.setText("￥"+String.valueOf(mInDoorInfo.getMoneyCard().getConsumeCount()));
        tv_to_pay.setText("需支付：￥"+String.valueOf((float)mInDoorInfo.getMoney()/100));
        // The member-card zone is visible only when isCard_money is true.
        if(!mInDoorInfo.getPayType().isCard_money()){//判断是否为会员
            mVipPayZone.setVisibility(View.GONE);
        }else{
            mVipPayZone.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 支付页面返回处理
        if (resultCode == RESULT_OK) {
            // Only request code 1, the one goPay uses, is handled; the payment outcome is read
            // from the "pay_result" extra.
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getExtras().getString("pay_result");
                        data.getExtras().getString("error_msg");
                        data.getExtras().getString("extra_msg");

                        LoggerUtil.e(TAG, "result: " + result);
                        // "cancel" 表示用户取消支付
                        if (!result.equals("cancel")) {
                            showPayResultDialog(result);
                        }
                    }
                    break;
            }
        }
    }

    public void showPayResultDialog(String result) {
        // Only a successful result returns RESULT_OK to the order page, which then hides its pay
        // zone and shows success. Any other result shows a warning and the page stays open.
        if (!"success".equals(result) && !"支付成功".equals(result)) {
            showWarnMsg("支付失败");
            return;
        }
        setResult(Activity.RESULT_OK,null);
        finish();
    }

    public void httpgetPingPlusPlusChargeObject(){
        addServicePayParmas();
        // The request type is fixed to TYPE_SHANGMEN. The parameters must be built first, because
        // the task takes mPayOrderRequest when it is constructed.
        httpBuyRequest(GetPingPlusPlusChargeObject.TYPE_SHANGMEN);
    }

    private void httpBuyRequest(int type) {
        GetPingPlusPlusChargeObject task = new GetPingPlusPlusChargeObject(mPayOrderRequest,type);
        task.setBeanClass(PingResult.class);
        task.setCallBack(new IHttpResponseHandler<PingResult>() {
            @Override
            public void onStart() {
                showProgreessDialog("请稍候...",true);
            }

            // Nothing happens here; the progress dialog is dismissed in onError and onSuccess
            // instead.
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                dismissProgressDialog();
                showWarnMsg(error);
            }

            @Override
            public void onSuccess(int statusCode, PingResult result) {
                dismissProgressDialog();
                LoggerUtil.e(TAG,"charge result: " + result);
                if (result != null) {
                    // iszhifu 1 means a charge still has to be paid through goPay; any other value
                    // is treated as settled, so the page reports success at once. The
                    // "vip_status_change" broadcast goes out in both cases, and in the first case
                    // it is sent before the payment finishes.
                    if (result.getIszhifu() == 1) {
                        goPay(result.getCharge());
                        BroadCastUtil.sendBroadCast(InDoorPayActivity.this, "vip_status_change");
                    }else{
                        BroadCastUtil.sendBroadCast(InDoorPayActivity.this, "vip_status_change");
                        showPayResultDialog("支付成功");
                    }
                }
            }
        });
        task.doGet(this);
    }


    public void addServicePayParmas() {
        mPayOrderRequest = new PayOrderRequest();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("channel", mPayChannel);
        // targetId is always "0" and type always "5" for this screen; only channel, payTarget,
        // enterpriseId and money come from state.
        map.put("targetId", "0");
        // payTarget follows the TYPE_PAY_TARGET constants below.
        if(mRdioBtnVipPay.isChecked()){
            map.put("payTarget", TYPE_PAY_TARGET_VIP_RECHARGE);//vip 支付
        }else if(mRdioBtnMoneyPay.isChecked()){
            map.put("payTarget", TYPE_PAY_TARGET_OFFLINE);//线下支付
        }else{
            map.put("payTarget", TYPE_PAY_TARGET_ONLINE);
        }
        map.put("type", "5");
        map.put("enterpriseId", TApplication.getInstance().getEnterpriseId());
        // intValue drops any fraction left after rounding up to two places, so the amount is sent
        // as a whole number in the units getMoney returns.
        map.put("money", new BigDecimal(mInDoorInfo.getMoney()).setScale(2, BigDecimal.ROUND_UP).intValue());

        mPayOrderRequest.setParams(map);
    }

    public void onBtnPayClick(View v){
        LoggerUtil.e(TAG, "onBtnPayClick");
        // Each branch checks its own precondition before requesting a charge; if no radio button
        // is checked, nothing happens.
        if(mRdioBtnVipPay.isChecked()){
            // The balance is compared with the amount divided by 100. A balance of 20 against
            // getMoney 2550 (25.5) shows the top-up toast and sends nothing.
            if(mInDoorInfo.getMoneyCard().getConsumeCount() < ( (float)mInDoorInfo.getMoney()/100) ){
                showToastMsg("会员卡余额不足，请充值");
            }else{
                httpgetPingPlusPlusChargeObject();
            }

        }else if(mRdioBtnAliPay.isChecked()){
            mPayChannel = "alipay";
            httpgetPingPlusPlusChargeObject();

        }else if(mRdioBtnWechatPay.isChecked()){
            // The wx channel is used only when the named package is installed; otherwise a notice
            // dialog is shown and no request is sent.
            if(AndroidUtil.isAppInstalled(this, "com.tencent.mm")){
                mPayChannel = "wx";
                httpgetPingPlusPlusChargeObject();
            }else{
                showNoticeMsg("您还没有安装微信哟");
            }

        }else if(mRdioBtnUnionPay.isChecked()){
            if(AndroidUtil.isAppInstalled(this, "com.unionpay.uppay")){
                mPayChannel = "upacp";
                httpgetPingPlusPlusChargeObject();
            }else{
                // Without the named package, the bundled asset APK is offered for install, and
                // payment waits for a later click.
                AndroidUtil.installApkForAsset(this, "bankunion.apk");
            }
        }else if (mRdioBtnMoneyPay.isChecked()) {
            // Offline payment needs no check and is sent with payTarget TYPE_PAY_TARGET_OFFLINE.
            httpgetPingPlusPlusChargeObject();
        }
    }

    public void goPay(String data){
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The payment screen is addressed as the .wxapi.WXPayEntryActivity class inside this app's
        // own package. The charge string goes under the Ping++ PaymentActivity charge key, and
        // request code 1 matches the case handled in onActivityResult.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
        startActivityForResult(intent, 1);
    }
    public void showProgreessDialog(String hint, boolean... notCancelAble) {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomeProgressDialog(this);
            // The first vararg goes straight to setCancelable, so passing true makes the dialog
            // cancellable; with no argument, the dialog's default stays.
            if(notCancelAble!=null && notCancelAble.length>0){
                mProgressDialog.setCancelable(notCancelAble[0]);
            }
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Back dismisses the dialog and returns false, so the key event is not
                    // consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        try {
                            dismissProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });
        }
        // A dialog that is already showing keeps its message; the new hint applies only when the
        // dialog is shown again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(hint);
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    public void showSureMsg(String title, String msg) {
        new CommonNoticeDialog(this, CommonNoticeDialog.DIALOG_TYPE.SURE, title,
                msg).show();
    }

    /**
     * This single-argument form uses "失败" as the title and reports both charge-request errors and
     * non-success payment results.
     */
    public void showWarnMsg(String msg) {
        new CommonNoticeDialog(this, CommonNoticeDialog.DIALOG_TYPE.WARN, "失败",
                msg).show();
    }

    public void showWarnMsg(String title, String msg) {
        new CommonNoticeDialog(this, CommonNoticeDialog.DIALOG_TYPE.WARN, title,
                msg).show();
    }


    public void showNoticeMsg(String msg) {
        new CommonNoticeDialog(this, CommonNoticeDialog.DIALOG_TYPE.WARN, "提示",
                msg).show();
    }

    public void showChoiceDialog(String title, String content,
                                 CommonNoticeDialog.DialogButtonInterface dialogButtonInterface) {
        new CommonNoticeDialog(this, title, content, dialogButtonInterface)
                .show();
    }

    public void showCroutonMsg(String msg) {
        Crouton.makeText(this, msg, Style.ALERT).show();
    }


    /**
     * payTarget codes sent by addServicePayParmas: 2 for the member card, 3 for offline, and 0 for
     * the other channels.
     */
    public static final int TYPE_PAY_TARGET_ONLINE = 0;// 在线支付
    public static final int TYPE_PAY_TARGET_VIP_NUMS = 1;// 次数充值
    public static final int TYPE_PAY_TARGET_VIP_RECHARGE = 2;// 会员充值
    public static final int TYPE_PAY_TARGET_OFFLINE = 3;// 线下支付
}

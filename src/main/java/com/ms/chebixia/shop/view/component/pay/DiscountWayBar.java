/*
 * A payment panel that lets the user lower a service price with either gold coins typed into a
 * field or a coupon chosen in another screen; a radio group switches between the two zones. The
 * coin watcher checks each entry against the user's balance, read once at construction from the
 * application's user centre data, and against a per-service cap, then shows and stores the
 * remaining amount. The coupon price is worked out in setCoupon(Coupons). setServiceData must run
 * before any coin is typed, because the watcher reads the service price without a null check.
 */
package com.ms.chebixia.shop.view.component.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.ui.activity.order.SelectCouponActivity;
import com.ms.chebixia.shop.utils.StringUtil;

import java.text.DecimalFormat;

public class DiscountWayBar extends RelativeLayout {
    private static final String TAG = DiscountWayBar.class.getSimpleName();

    private RadioGroup mRgSelectWay;//选择方式

    private ViewGroup mVgGoldCoin;//金币区域
    private ViewGroup mVgCoupon;//优惠券区域
    private RadioButton mRbCoin;
    private RadioButton mRbCoupon;


    /**
     * True in coupon mode, false in coin mode; set by the radio group listener.
     */
    private boolean isCoupon;//是否是优惠券


    private TextView mTxtGoidCoinTag;//金币或者优惠券

    /**
     * Coin balance from getIntegral; it stays 0 when no user centre data exists, so any typed
     * amount is then clamped to 0.
     */
    private int goidCount=0;//用户金币个数
    private EditText mEditGoidUseCount;//输入的金币使用个数
    private TextView mUseCouponTxt;//优惠券名称


    /**
     * Amount returned by getNeedPayMoney; in coin mode it is the service price minus the coin
     * value.
     */
    private float needPayMoney;//需要支付的金额
    private float needMoneyGoid;//需要支付的金额
    private float needMoneyCoupon;//需要支付的金额
    private Coupons conpon;

    /**
     * 服务数据
     */
    private ServiceData mServiceData;
    private TextView mTxtGoidUseMoney;//用的抵金币的金额显示
    /**
     * True while the coin field is non-empty; getNeedPayMoney uses it to raise the amount to at
     * least 1.
     */
    private boolean isUseGoin;//是否使用了金币
    public boolean isCoupon() {
        return isCoupon;
    }

    /**
     * Only changes the flag; unlike a radio click, it doesn't switch the visible zone.
     */
    public void setCoupon(boolean isCoupon) {
        this.isCoupon = isCoupon;
    }
    public void setUseCouponTxt(String conponName){
        mUseCouponTxt.setText(conponName);

    }
    private TextView mTxtNeedMoney;//需要支付的金额
    /**
     * Price after the chosen coupon, computed in setCoupon(Coupons) and read through
     * getNeedMoneyForCoupon.
     */
    private float needMoneyForCoupon;
    public DiscountWayBar(Context context) {
        super(context);
        initViews(context);
    }

    public DiscountWayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DiscountWayBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }



    /**
     * The layout is inflated with this view as root, so findViewById on this view and on
     * rootLayout reach the same children.
     */
    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_discount_way_bar, this);
        mRgSelectWay= (RadioGroup) rootLayout.findViewById(R.id.rg_select_way);
        // The listener is registered before the buttons and zones it touches are bound; this works
        // because it only fires on a check change, and the first one comes from the performClick
        // at the end.
        mRgSelectWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_coin:
                        isCoupon=false;
                        showUseGoldCoinZone();

                        break;
                    case R.id.rb_coupon:
                        isCoupon=true;
                        showUseCouponZone();
                        break;

                    default:
                        break;
                }



            }
        });


        mRbCoin= (RadioButton) rootLayout.findViewById(R.id.rb_coin);
        mRbCoupon= (RadioButton) rootLayout.findViewById(R.id.rb_coupon);
        mUseCouponTxt= (TextView) findViewById(R.id.tv_use_coupon_txt);
        mVgGoldCoin= (ViewGroup) rootLayout.findViewById(R.id.rl_gold_coin_zone);
        mVgCoupon= (ViewGroup) rootLayout.findViewById(R.id.rl_coupon_zone);

        mTxtGoidCoinTag= (TextView) findViewById(R.id.tv_goid_coin_tag);
        TextView mTxtGoidCount= (TextView) findViewById(R.id.tv_had_goid_coin_count);
        mEditGoidUseCount= (EditText) findViewById(R.id.et_goid_count);
        mTxtNeedMoney= (TextView) findViewById(R.id.tv_need_money);
        // Runs on every edit, including the setText calls made inside it, so a clamped value
        // re-enters and is recomputed: with a balance of 30, typing 50 shows a toast, writes "30",
        // and the next pass prices 30 coins.
        mEditGoidUseCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String str=mEditGoidUseCount.getText().toString().trim();
                if(!TextUtils.isEmpty(str)){
                    isUseGoin=true;
                    float input=Float.parseFloat(str);
                    if(input > goidCount){
                        ToastUtil.showMessage(getContext(),"您最多只能使用"+goidCount+"个金币");
                        mEditGoidUseCount.setText(goidCount + "");
                        mEditGoidUseCount.setSelection(mEditGoidUseCount.getText().toString().length());
                    }else{

                        // Throws if setServiceData hasn't been called yet.
                        float money=mServiceData.getMoney();

                        //服务金额<1
                        if(money<1){
                            ToastUtil.showMessage(getContext(),"本服务不允许使用金币");
                            mEditGoidUseCount.setText("");
                            mEditGoidUseCount.setSelection(mEditGoidUseCount.getText().toString().length());
                        }else{
                            // Ten coins equal one yuan and at least one yuan must stay to pay; for
                            // a price of 5.55 this gives 45.5, floored to 45 coins, so 4.5 is
                            // taken off and 1.05 remains.
                            double canUseGoid=money*10-10;//可使用金币
                            int canUseGoid2=(int)Math.floor(canUseGoid);
                            LoggerUtil.i(TAG,"canUseGoid:"+canUseGoid);
                            if(canUseGoid2<input){
                                ToastUtil.showMessage(getContext(),"本服务最多只允许使用"+canUseGoid2+"个金币");
                                mEditGoidUseCount.setText(canUseGoid2+"");
                                mEditGoidUseCount.setSelection(mEditGoidUseCount.getText().toString().length());
                            }else{
                                // Converts coins to yuan, for example 25 coins give 2.5 off.
                                float useMoney=input/10.f;
                                mTxtGoidUseMoney.setText("抵用"+useMoney+"元");
                                String txt= StringUtil.toRetainTwoDecimal(mServiceData.getMoney()-useMoney);
                                mTxtNeedMoney.setText("￥"+txt);
                                needPayMoney=mServiceData.getMoney()-useMoney;
                                needMoneyGoid=mServiceData.getMoney()-useMoney;
                            }
                        }
                    }
                }else{
                    // An empty field means no coins, so the full price becomes the amount due
                    // again.
                    isUseGoin=false;
                    mTxtGoidUseMoney.setText("抵用0元");
                    if(mServiceData!=null) {
                        mTxtNeedMoney.setText("￥"+mServiceData.getMoney());
                        needPayMoney=mServiceData.getMoney();
                        LoggerUtil.e("needPayMoney: ",""+needPayMoney);
                        needMoneyGoid=mServiceData.getMoney();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Bound after the watcher is added; the watcher's first run comes from showUseGoldCoinZone
        // clearing the field, which happens after this binding.
        mTxtGoidUseMoney= (TextView) findViewById(R.id.tv_goid_money);



        //金币数获取
        if(TApplication.getInstance().getUserCenterData()!=null){
            goidCount=TApplication.getInstance().getUserCenterData().getIntegral();
            LoggerUtil.i(TAG, "goidCount  :" + goidCount);

            if(goidCount==0){//无金币
                mEditGoidUseCount.setEnabled(false);
                mTxtGoidUseMoney.setText("您目前没有金币可使用");
            }
        }else{
            LoggerUtil.i(TAG, "goidCount  :" + null);
        }



        mTxtGoidCount.setText("已有 " + goidCount + " 个");


        // The service data goes to SelectCouponActivity with request code 100; the cast means this
        // view must sit in an Activity context.
        findViewById(R.id.rl_coupon_zone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle=new Bundle();
                bundle.putSerializable("mServiceData",mServiceData);
                ActivityUtil.next((Activity) getContext(), SelectCouponActivity.class, bundle, false,100);

            }
        });

        //默认金币
        mRbCoin.performClick();

    }
    //显示金币支付区域
    private void showUseGoldCoinZone(){
        mTxtGoidCoinTag.setText("金币");
        mVgGoldCoin.setVisibility(VISIBLE);
        mVgCoupon.setVisibility(GONE);


        // The checked button is disabled so that tapping it again changes nothing, and the other
        // button is enabled so the mode can be switched.
        mRbCoin.setEnabled(false);
        mRbCoupon.setEnabled(true);
        // Clearing the field fires the watcher, which sets isUseGoin to false and restores the
        // full price in needPayMoney.
        mEditGoidUseCount.setText("");
        if(mServiceData!=null) {
            mTxtNeedMoney.setText("￥" + mServiceData.getMoney());
        }
        mUseCouponTxt.setText("选择卡券");


    }
    //显示优惠券
    private void showUseCouponZone(){

        mTxtGoidCoinTag.setText("优惠券");
        mVgCoupon.setVisibility(VISIBLE);
        mVgGoldCoin.setVisibility(GONE);

        mRbCoupon.setEnabled(false);
        mRbCoin.setEnabled(true);

        if(mServiceData!=null) {
            mTxtNeedMoney.setText("￥" + mServiceData.getMoney());
        }
        mUseCouponTxt.setText("选择卡券");
        // The coin field is left unchanged here, so needPayMoney and isUseGoin keep their coin
        // values; callers pick a getter according to isCoupon.
        conpon=null;
    }


    public ServiceData getmServiceData() {
        return mServiceData;
    }

    /**
     * All stored amounts restart from the service price, shown with two decimals; a null argument
     * throws at the first getMoney call.
     */
    public void setServiceData(ServiceData mServiceData) {
        this.mServiceData = mServiceData;
        needPayMoney=mServiceData.getMoney();
        needMoneyCoupon=mServiceData.getMoney();
        needMoneyGoid=mServiceData.getMoney();
        needPayMoney=mServiceData.getMoney();

        String txt= StringUtil.toRetainTwoDecimal(mServiceData.getMoney());
        mTxtNeedMoney.setText("￥" + txt);
    }

    public float getNeedPayMoney() {
        // The floor of 1 applies only when coins are used; without coins the full price is
        // returned even when it is below 1.
        if(needPayMoney<1 &&isUseGoin){
            needPayMoney=1.f;
        }
        return needPayMoney;
    }

    public void setNeedPayMoney(float needPayMoney) {
        this.needPayMoney = needPayMoney;
    }

    //优惠券使用后的钱
    public float  getNeedMoneyForCoupon(){
        // With no coupon chosen, the full service price is returned whatever value was stored
        // before.
        if(conpon==null){
            needMoneyForCoupon=mServiceData.getMoney();
        }

        return needMoneyForCoupon;
    }
    public void setNeedMoneyForCoupon(float moneyForCoupon) {
        this.needMoneyForCoupon = moneyForCoupon;
    }

    public void setNeedPayMoneyTxt(String text) {
        mTxtNeedMoney.setText("￥"+text);
    }
    /**
     * Reads the coin count straight from the field; an empty field counts as 0.
     */
    public int getNeedGoinCount(){
        String str=mEditGoidUseCount.getText().toString().trim();
        return TextUtils.isEmpty(str)?0:Integer.valueOf(str);
    }


    public Coupons getConpon() {
        return conpon;
    }

    public void setConpon(Coupons conpon) {
        this.conpon = conpon;
    }
     /**
      * Overloads setCoupon(boolean). A null coupon resets the price but leaves the stored conpon
      * as it was.
      */
     public void setCoupon(Coupons coupon){
         if(coupon==null){
             needMoneyForCoupon=mServiceData.getMoney();
         }else{
             conpon=coupon;
             setUseCouponTxt(coupon.getCouponsName());
             // Type 2 makes the service free, type 1 makes it cost 1, and any other type takes
             // value/100 off the price: a price of 50 with a value of 2000 gives 30, and a result
             // of 0 or less is raised to 1.
             if(coupon.getCouponsType()==2 ) {//免单
                 needMoneyForCoupon = 0;
             }else  if(coupon.getCouponsType()==1 ){
                 needMoneyForCoupon = 1;
             }else{
                 needMoneyForCoupon = mServiceData.getMoney() - coupon.getValue()/100;
                 if(needMoneyForCoupon<=0){
                     needMoneyForCoupon=1;
                 }

             }


         }
         // The "##0.00" pattern always prints at least one integer digit and exactly two decimals,
         // so 0 shows as "0.00" and 30 as "30.00".
         DecimalFormat df=new DecimalFormat("##0.00");
         this.setNeedPayMoneyTxt(String.valueOf(df.format(needMoneyForCoupon)));
     }


}

/*
 * Holds the buy button of a service detail screen. refreshViews only stores the ServiceData, with
 * no visible change. A tap sends a logged-in user to OrderPayActivity with that data and the
 * buy-order type, and sends anyone else to LoginActivity. preformClickPay lets a caller start the
 * same flow from code.
 */
package com.ms.chebixia.shop.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.order.OrderPayActivity;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;

/**
 * 价格购买条
 *	
 *
 */
public class ServicePriceBuyBar extends RelativeLayout{

    private static final String TAG = ServicePriceBuyBar.class.getSimpleName();

    private Button mBtnBuy;
    /**
     * Last data passed to refreshViews, null included; read only when the buy button is tapped.
     */
    private ServiceData mServiceData;

    /**
     * 初始化，构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ServicePriceBuyBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * 初始化，构造函数
     * @param context
     * @param attrs
     */
    public ServicePriceBuyBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * 初始化，构造函数
     * @param context
     */
    public ServicePriceBuyBar(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * 初始化布局
     * @param context
     */
    private void initViews(Context context) {

        LayoutInflater.from(context)
                .inflate(R.layout.component_service_price_buy_bar, this);

        mBtnBuy = (Button) findViewById(R.id.btn_buy);

        mBtnBuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnBuyOnClick();
            }
        });
    }

    /**
     * 更新UI
     * @param serviceData
     */
    public void refreshViews(final ServiceData serviceData) {

        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);

        // Kept as given, so a later null call clears the data and the next tap does nothing for a
        // logged-in user.
        mServiceData = serviceData;
    }

    public void preformClickPay(){
        // performClick runs the same listener as a real tap, and the check skips it while the
        // button is disabled.
        if(mBtnBuy.isEnabled())
            mBtnBuy.performClick();
    }

    /**
     * 购买
     */
    private void btnBuyOnClick() {

        LoggerUtil.d(TAG, "btnBuyOnClick");

        // Login is checked first, so a logged-out user goes to LoginActivity even when no data has
        // been set.
        if (TApplication.getInstance().isUserLogin()) {

            if (mServiceData != null) {
                Bundle bundle = new Bundle();
                // putSerializable only compiles if ServiceData is Serializable; OrderPayActivity
                // receives the data under "service_data".
                bundle.putSerializable("service_data", mServiceData);
                bundle.putInt("extra_buy_type", OrderPayActivity.TYPE_BUY_ORDER);

                ActivityUtil.next((Activity) getContext(), OrderPayActivity.class, bundle);
            }
        } else {
            ActivityUtil.next((Activity) getContext(), LoginActivity.class);
        }
    }

}

/*
 * Payment bar with a total price label and a buy button. Construction inflates the layout and
 * caches both views. setTotalPrice formats the amount through a string resource, and
 * setBtnPayOnClickListener lets the caller handle clicks, since the bar sets no listener of its
 * own.
 */
package com.ms.chebixia.shop.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * Description: // 车险支付
 */
public class InsurancePayBar extends RelativeLayout {

	private TextView mTvTotalPrice; // 合计价格
	private Button mBtnBuy; // 立即购买按钮

	public InsurancePayBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsurancePayBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsurancePayBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_insurance_pay_bar, this);

		mTvTotalPrice = (TextView)findViewById(R.id.tv_total_price);
		mBtnBuy = (Button)findViewById(R.id.btn_pay);
	}

	/**
	 * 设置支付的费用
	 * @param totalPrice 合计价格
	 */
	public void setTotalPrice(float totalPrice) {
		
		// The float is the format argument of the money format resource, so the number of decimals
		// shown depends on that resource.
		mTvTotalPrice.setText(getContext().getString(R.string.txt_money_format, totalPrice));
	}
	
	/**
	 * @param onClickListener the onClickListener to set
	 */
	public void setBtnPayOnClickListener(View.OnClickListener onClickListener) {
		mBtnBuy.setOnClickListener(onClickListener);
	}	
	
}

/*
 * Displays one insurance company quote as three text views (company name, price and car plate
 * number), each found after the layout is inflated. Every setter writes its string unchanged, so
 * callers must format the text before passing it.
 */
package com.ms.chebixia.shop.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * Description: // 保险公司报价
 */
public class InsuranceOrderInfoBar extends RelativeLayout {

	private TextView mTvCompany;
	private TextView mTvPrice;
	private TextView mTvCarNumber;
	

	public InsuranceOrderInfoBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceOrderInfoBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceOrderInfoBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_insurance_order_info_bar, this);
		
		mTvCompany = (TextView)findViewById(R.id.tv_company);
		mTvPrice = (TextView)findViewById(R.id.tv_price);
		mTvCarNumber = (TextView)findViewById(R.id.tv_car_number);
	}

	public void setTvCompanyName(String companyName) {
		mTvCompany.setText(companyName);
	}

	/**
	 * Takes a string rather than a number, so any unit conversion, rounding or currency sign has
	 * to be added by the caller.
	 */
	public void setTvPrice(String price) {
		mTvPrice.setText(price);
	}

	public void setTvCarNumber(String carNumber) {
		mTvCarNumber.setText(carNumber);
	}
	
}

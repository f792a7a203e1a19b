/*
 * Shows one insurance company's quote as a name and a price, or hides the whole row. After
 * construction, refreshView decides visibility from the offer's total price and formats the price
 * through StringUtil.getShowMoneyString with a "￥" prefix.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.shop.utils.StringUtil;

/**
 * @Description: 公司报价 Adapter
 * 
 */
public class CompayPriceAdapterView extends RelativeLayout {
	private static final String TAG = CompayPriceAdapterView.class.getSimpleName();
	private TextView mTvCompanyName, mTvCompanyPrice;
	private ViewGroup companyZone;

	public CompayPriceAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CompayPriceAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CompayPriceAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.adapter_view_company_price, this);
		companyZone = (ViewGroup) findViewById(R.id.ll_company_zone);
		mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		mTvCompanyPrice = (TextView) findViewById(R.id.tv_company_price);
	}

	public void refreshView(CurrentInsuranceOffer currentInsuranceOffer) {
		LoggerUtil.d(TAG, "refreshView currentInsuranceOffer = " + currentInsuranceOffer);
		float totalPrice = currentInsuranceOffer.getTotalPrice();
		// Zero, negative and NaN totals all fail this test and collapse the zone, so an offer
		// without a price takes no space in the list.
		if(totalPrice > 0){
			companyZone.setVisibility(View.VISIBLE);
			mTvCompanyName.setText(currentInsuranceOffer.getName());
			// The float is multiplied by 100 before formatting, so a total of 1234.5 reaches
			// getShowMoneyString as 123450.0.
			mTvCompanyPrice.setText("￥"+StringUtil.getShowMoneyString(totalPrice * 100));
		} else {
			companyZone.setVisibility(View.GONE);
		}
	}
}

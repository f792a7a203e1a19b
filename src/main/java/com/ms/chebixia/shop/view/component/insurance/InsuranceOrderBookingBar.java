/*
 * Shows a car plate number above a list of per-company insurance quotes. Construction inflates the
 * layout, binds a new CompanyPriceAdapter to the list and caches the plate text view. After that,
 * setTvCarNumber sets the plate text and setCurrentInsuranceOfferList passes the quote list
 * straight to the adapter.
 */
package com.ms.chebixia.shop.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.shop.view.adapter.CompanyPriceAdapter;

import java.util.List;

/**
 * Description: // 车险预约，各保险公司报价列表
 */
public class InsuranceOrderBookingBar extends RelativeLayout {

	private TextView mTvCarNumber;

	private ListViewForScrollView mLvCompanyPrice;
	
	private CompanyPriceAdapter mCompanyPriceAdapter;
	
	public InsuranceOrderBookingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceOrderBookingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceOrderBookingBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// With this view as root, inflate returns this view, so view.findViewById and findViewById
		// look up the same children.
		View view = LayoutInflater.from(context).inflate(R.layout.component_insurance_order_booking_bar, this);
		
		mLvCompanyPrice = (ListViewForScrollView) findViewById(R.id.lv_company_price);
		
		mCompanyPriceAdapter = new CompanyPriceAdapter(context);
		mLvCompanyPrice.setAdapter(mCompanyPriceAdapter);
		
		mTvCarNumber = (TextView)view.findViewById(R.id.tv_car_number);
	}

	public void setTvCarNumber(String carNumber) {
		mTvCarNumber.setText(carNumber);
	}
	
	/**
	 * The adapter receives the list exactly as given, and any null handling or copying is left to
	 * its setList.
	 */
	public void setCurrentInsuranceOfferList(List<CurrentInsuranceOffer> offerPriceList) {
		mCompanyPriceAdapter.setList(offerPriceList);
	}
}

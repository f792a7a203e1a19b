/*
 * Shows the details of one car insurance application: company, insured person, owner, plate,
 * compulsory insurance and vehicle tax prices with their sum, the commercial insurance price and
 * description, both coverage dates, and a contact line that dials the company when tapped.
 * Construction inflates the layout, caches every text view and hides the already-bought zone.
 * refreshViews stores the info and fills the fields, or hides the whole view when the info is
 * null. showAlreadyBuyInfo reads that stored info, so it can only show its banner after a
 * refreshViews call with non-null info.
 */
package com.ms.chebixia.shop.view.component.insurance;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.shop.utils.AndroidUtil;

/**
 * Description: // 车险投保详细信息界面
 */
public class InsuranceDetailInfoView extends RelativeLayout {

	private static final String TAG = InsuranceDetailInfoView.class.getSimpleName();
	
	/**
	 * Date pattern with Chinese year, month and day suffixes, passed to DateUtil for both coverage
	 * dates.
	 */
	private static final String YYYY_MM_DD = "yyyy年MM月dd日";
	
	/**
	 * HTML fragment appended after the company name and parsed by Html.fromHtml, so the 24 is
	 * drawn in red.
	 */
	private static final String CONTACT_TIP = "<font color=\"#ff6666\">24</font>小时客服电话";

	private ViewGroup mAlreadyBuyInfoZone; // 用户是否已购买过车险信息区域，没购买时不显示

	private TextView mTvreadyBuyInfo; // 用户是否已购买过车险的信息

	private TextView mTvInsuranceCompany; // 保险公司信息文本框

	private TextView mTvRecognizee; // 被保险人文本框

	private TextView mTvCarOwner; // 车主文本框

	private TextView mTvCarNumber; // 车牌号文本框

	private TextView mTvJqxPrice; // 交强险文本框

	private TextView mTvCcsPrice; // 车船税文本框

	private TextView mTvHjPrice; // 合计文本框

	private TextView mTvSyxPrice; // 商业险文本框

	private TextView mTvSyxDesc; // 商业险详细描述

	private TextView mTvJqxDate; // 交强险保险日期

	private TextView mTvSyxDate; // 商业险保险日期
	
	private TextView mTvContactTip; // 联系提示文本框

	/**
	 *  车险投保信息
	 */
	private InsuranceInfo mInsuranceInfo;
	
	public InsuranceDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceDetailInfoView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context)
				.inflate(R.layout.component_insurance_detail_info_view, this);

		mAlreadyBuyInfoZone = (ViewGroup) findViewById(R.id.alread_buy_info_zone);
		// Stays hidden until showAlreadyBuyInfo is called with true while stored info is present.
		mAlreadyBuyInfoZone.setVisibility(View.GONE);

		mTvreadyBuyInfo = (TextView) findViewById(R.id.tv_already_buy_info);
		mTvInsuranceCompany = (TextView) findViewById(R.id.tv_insurance_company);
		mTvRecognizee = (TextView) findViewById(R.id.tv_recognizee);
		mTvCarOwner = (TextView) findViewById(R.id.tv_car_owner);
		mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
		mTvJqxPrice = (TextView) findViewById(R.id.tv_jqx_price);
		mTvCcsPrice = (TextView) findViewById(R.id.tv_ccs_price);
		mTvHjPrice = (TextView) findViewById(R.id.tv_hj_price);
		mTvSyxPrice = (TextView) findViewById(R.id.tv_syx_price);
		mTvSyxDesc = (TextView) findViewById(R.id.tv_syx_desc);
		mTvJqxDate = (TextView) findViewById(R.id.tv_jqx_date);
		mTvSyxDate = (TextView) findViewById(R.id.tv_syx_date);
		mTvContactTip = (TextView) findViewById(R.id.tv_contact_tip);
	}

	/**
	 * A null argument only hides this view and does not clear the fields, so text from an earlier
	 * refresh remains in the hidden text views.
	 */
	public void refreshViews(InsuranceInfo insuranceInfo) {
		LoggerUtil.d(TAG, "insuranceInfo = " + insuranceInfo);
		
		mInsuranceInfo = insuranceInfo;
		
		if (insuranceInfo != null) {
			
			mTvInsuranceCompany.setText(insuranceInfo.getCompanyName()); // 保单所属保险公司				
			mTvRecognizee.setText(insuranceInfo.getInsuredName()); // 被保人
			mTvCarOwner.setText(insuranceInfo.getInsureName()); // 车主				
			mTvCarNumber.setText(insuranceInfo.getInsureCarNo()); // 车牌号				
			
			// 金额以分为单位，合计由交强险费用与车船税相加获得
			float jqxPrice = insuranceInfo.getCrossPrice(); // 交强险费用			
			float ccsPrice = insuranceInfo.getTravelTaxPrice(); // 车船税			
			// Amounts are in fen, and float division by 100 gives yuan. For example, crossPrice
			// 95000 and travelTaxPrice 30000 show ￥950.0, ￥300.0 and a total of ￥1250.0.
			mTvJqxPrice.setText("￥" + jqxPrice/100);
			mTvCcsPrice.setText("￥" + ccsPrice/100);			
			mTvHjPrice.setText("￥" + (jqxPrice + ccsPrice)/100); // 合计	
			
			// Dividing by 100.0F keeps the division in floating point whatever numeric type
			// getPrice returns, so fractions of a yuan are not dropped.
			mTvSyxPrice.setText("￥" + insuranceInfo.getPrice()/100.0F); // 商业险费用			
			mTvSyxDesc.setText(insuranceInfo.getCommercial()); // 商业险的保险描述信息
						
			mTvJqxDate.setText(DateUtil.getStringDate(YYYY_MM_DD, insuranceInfo.getCrossTime())); // 交强险的保险日期
			mTvSyxDate.setText(DateUtil.getStringDate(YYYY_MM_DD, insuranceInfo.getCommercialTime())); // 商业险的保险日期
			
			// 显示保险公司联系电话提示
			mTvContactTip.setText(Html.fromHtml(insuranceInfo.getCompanyName() + CONTACT_TIP));
			// Each refresh replaces the previous listener. The click handler casts the view's
			// context to Activity, so this view has to be created with an activity context or the
			// cast fails.
			mTvContactTip.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 拨打保险公司联系电话
					AndroidUtil.callPhone((Activity)getContext(), insuranceInfo.getMobilenum());
				}
			});
			
			setVisibility(View.VISIBLE); // 显示该View
		
		} else {
			setVisibility(View.GONE); // 隐藏该View
		}
	}

	/**
	 * 用户是否已购买过车险，显示顶部的已购买车险提示信息
	 * @param showBuyInfo 是否显示已购买车险提示信息
	 */
	public void showAlreadyBuyInfo(boolean showBuyInfo) {
		// Both the flag and the info stored by the last refreshViews are needed, and if either is
		// missing the zone is hidden. The string resource is formatted with the plate number first
		// and the company name second.
		if (mInsuranceInfo != null && showBuyInfo) {
			mTvreadyBuyInfo.setText(
					getContext().getString(
							R.string.txt_info_already_buy_insurance_tip, 
							mInsuranceInfo.getInsureCarNo(), 
							mInsuranceInfo.getCompanyName()));
			mAlreadyBuyInfoZone.setVisibility(View.VISIBLE);
		} else {
			mAlreadyBuyInfoZone.setVisibility(View.GONE);
		}
	}
}

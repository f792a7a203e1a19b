/*
 * Shows a shop's name, address and distance from the device's stored position, filled either from
 * a ServiceData or an EnterpriseData through two refreshViews overloads. The EnterpriseData
 * overload also sets the bar title and shows or hides an insurance-discount line. The phone button
 * dials the shop, and tapping anywhere else on the bar opens ShopDetailActivity. Each overload
 * stores only non-null data, so both fields can end up set, and the click handlers then prefer the
 * service data.
 */
package com.ms.chebixia.shop.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.MapUtils;

/**
 * 位置栏
 *	
 *	
 */
public class ServiceLocationBar extends RelativeLayout{
	
	private static final String TAG = ServiceLocationBar.class.getSimpleName();

	private TextView mTvBarTitle;
	
	private TextView mTvShopName;
	private TextView mTvShopAddress;
	private TextView mTvShopDistance;
	private TextView mTvBarInfoMore;
	private ImageButton mIvPhone;
	
	/**
	 * Set only by a non-null refreshViews(ServiceData); a later null call keeps the old value and
	 * the old text.
	 */
	private ServiceData mServiceData;
	/**
	 * Set only by a non-null refreshViews(EnterpriseData); the click handlers read it only when
	 * mServiceData is null.
	 */
	private EnterpriseData mEnterpriseData;
	
	/**
     * 初始化，构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
	public ServiceLocationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews(context);
	}

	/**
     * 初始化，构造函数
     * @param context
     * @param attrs
     */
	public ServiceLocationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}
	
	/**
     * 初始化，构造函数
     * @param context
     */
	public ServiceLocationBar(Context context) {
		super(context);
		
		initViews(context);
	}

	/**
	 * 初始化组件布局
	 * @param context
	 */
	private void initViews(Context context) {
		
		View rootLayout = LayoutInflater.from(context)
				.inflate(R.layout.component_service_location_bar, this);

		mTvBarTitle = (TextView) rootLayout.findViewById(R.id.tv_bar_title);
		
		mTvShopName = (TextView) rootLayout.findViewById(R.id.tv_shop_name);
		mTvShopAddress = (TextView) rootLayout.findViewById(R.id.tv_shop_address);
		mTvShopDistance = (TextView) rootLayout.findViewById(R.id.tv_shop_distance);
		mIvPhone = (ImageButton) rootLayout.findViewById(R.id.iv_phone);
		
		mIvPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnPhoneOnClick();
			}
		});
		
		// The listener is on the whole bar; the phone button has its own listener, so a tap on the
		// button goes only to the phone handler.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnLocationBarOnClick();
			}
		});
		
		mTvBarInfoMore = (TextView) rootLayout.findViewById(R.id.tv_info_more);
	}
	
	/**
	 * 更新UI
	 * @param serviceData
	 */
	public void refreshViews(final ServiceData serviceData) {

		LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);

		if (serviceData != null) {
			mServiceData = serviceData;

			mTvShopName.setText(serviceData.getEnterpriseName());
			mTvShopAddress.setText(serviceData.getEnterpriseAddress());

			// The shop's coordinates come first and the device's coordinates, held by
			// TApplication, second; the returned string is shown as is.
			String distance = MapUtils.getDistance(serviceData.getLat(), serviceData.getLon(), 
					TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
			mTvShopDistance.setText(distance);
		}
	}
	
	/**
	 * 更新UI
	 * @param enterpriseData
	 */
	public void refreshViews(final EnterpriseData enterpriseData) {

		LoggerUtil.d(TAG, "refreshViews enterpriseData = " + enterpriseData);

		if (enterpriseData != null) {
			mEnterpriseData = enterpriseData;
			// Only this overload changes the title, so a bar filled from ServiceData keeps the
			// title from the layout.
			mTvBarTitle.setText("门店");
			mTvShopName.setText(enterpriseData.getName());
			mTvShopAddress.setText(enterpriseData.getAddress());

			String distance = MapUtils.getDistance(enterpriseData.getLatitude(), enterpriseData.getLongitude(), 
					TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
			mTvShopDistance.setText(distance);
			
			String insuranceDiscount = enterpriseData.getInsuranceDiscount();
			
			// TextUtils.isEmpty treats both null and "" as empty, hiding the line in either case.
			if (TextUtils.isEmpty(insuranceDiscount)) {
				mTvBarInfoMore.setVisibility(View.GONE);
			} else {
				mTvBarInfoMore.setVisibility(View.VISIBLE);
				mTvBarInfoMore.setText(insuranceDiscount);
			}
		}
	}
	
	/**
	 * 打电话
	 */
	private void btnPhoneOnClick() {
		LoggerUtil.d(TAG, "btnPhoneOnClick");
		
		// Service data wins when both fields are set; with neither set, the tap does nothing.
		if (mServiceData != null) {
			AndroidUtil.callPhone((Activity)getContext(), mServiceData.getEnterpriseTel());
		} else if (mEnterpriseData != null) {
			AndroidUtil.callPhone((Activity)getContext(), mEnterpriseData.getTel());
		}
	}
	
	/**
	 * 跳转到门店详情
	 */
	private void btnLocationBarOnClick() {
		LoggerUtil.d(TAG, "btnLocationBarOnClick");
		
		if (mServiceData != null) {
			// Both branches open ShopDetailActivity with no extras; the checks only require that
			// some data has been set.
			ActivityUtil.next((Activity)getContext(), ShopDetailActivity.class);
		} else if (mEnterpriseData != null) {
			ActivityUtil.next((Activity)getContext(), ShopDetailActivity.class);
		}
	}
}

/*
 * Relative layout that inflates the expiry-time bar layout and offers one setter, which writes the
 * given text into its single text view.
 */
package com.ms.chebixia.shop.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * Description: // 保险过期时间条
 */
public class InsuranceExpireTimeBar extends RelativeLayout {

	private TextView mTvExpireTime;

	public InsuranceExpireTimeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceExpireTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceExpireTimeBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.component_insurance_expire_time_bar, this);

		// Because inflate is given this view as root, it returns this view, so view.findViewById
		// searches the same tree as findViewById.
		mTvExpireTime = (TextView) view.findViewById(R.id.tv_expire_time);
	}

	/**
	 * The text is shown exactly as given, and no date formatting happens here.
	 */
	public void setTvExpireTime(String expireTime) {
		mTvExpireTime.setText(expireTime);
	}
}

/*
 * Shows one insurance company entry: a logo loaded by the image loader from the title URL, and a
 * text message. The constructors inflate the layout and cache the two child views. refreshView
 * overwrites both on each call, so a view can be reused for another CompanyMessage.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.CompanyMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @category 保险公司介绍适配器视图
 */
public class InsuranceIntroListAdapterView extends RelativeLayout {
    private final static String TAG = InsuranceIntroListAdapterView.class.getSimpleName();

    private ImageView mIvLogo;

    private TextView mTvInfo;

    public InsuranceIntroListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public InsuranceIntroListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InsuranceIntroListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_insurance_intro_list, this);

        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
    }

    /**
     * 
     * @category 刷新视图
     * @param companyMessage
     */
    public void refreshView(CompanyMessage companyMessage) {
        LoggerUtil.d(TAG, "refreshView companyMessage = " + companyMessage);

        // The logo loads through the shared ImageLoader singleton with display options built from
        // the default_ad drawable. The text below is set at once and does not wait for the image.
        ImageLoader.getInstance().displayImage(
                        companyMessage.getTitleUrl(),
                        mIvLogo,
                        ImageLoaderUtil
                                        .getDisplayImageOptions(R.drawable.default_ad));

        mTvInfo.setText(companyMessage.getMessage());
    }
}

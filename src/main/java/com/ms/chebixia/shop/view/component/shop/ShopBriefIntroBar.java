/*
 * Shows up to four short facts about a shop (business time, runtime, intelligence and car brand),
 * each in its own row. A row is visible only when its value is non-empty. Every constructor
 * inflates the layout into this view and caches the rows and their text views. refreshViews then
 * toggles each row and hides the whole bar when no row is shown or the data is null.
 */
package com.ms.chebixia.shop.view.component.shop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;

public class ShopBriefIntroBar extends RelativeLayout {
    private static final String TAG = ShopBriefIntroBar.class.getSimpleName();

    /**
     * Each text view is paired with the row group declared below that holds it. The row's
     * visibility, not the text, decides whether a value appears.
     */
    private TextView mTvBusinessTime;
    private TextView mTvRuntime;
    private TextView mTxtShopType;
    private TextView mTvBrandInfo;

    private ViewGroup mBusinessTimeZone;
    private ViewGroup mRuntimeZone;
    private ViewGroup mShopTypeZone;
    private ViewGroup mBrandInfoZone;

    public ShopBriefIntroBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ShopBriefIntroBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopBriefIntroBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with this as root attaches the layout to the bar and returns the bar itself,
        // so rootLayout.findViewById and plain findViewById search the same tree.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_shop_brief_intro_bar, this);
        mBusinessTimeZone = (ViewGroup) rootLayout.findViewById(R.id.rl_business_time_zone);
        mTvBusinessTime = (TextView) rootLayout.findViewById(R.id.tv_business_time);
        mRuntimeZone = (ViewGroup) rootLayout.findViewById(R.id.rl_runtime_zone);
        mTvRuntime = (TextView) rootLayout.findViewById(R.id.tv_runtime);
        mShopTypeZone = (ViewGroup) rootLayout.findViewById(R.id.rl_type);
        mTxtShopType = (TextView) findViewById(R.id.tv_type);
        mBrandInfoZone = (ViewGroup) rootLayout.findViewById(R.id.rl_brand);
        mTvBrandInfo = (TextView) rootLayout.findViewById(R.id.tv_brand_info);
    }

    public void refreshViews(EnterpriseData enterpriseDetail){
        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);
        if(enterpriseDetail != null){
            // Becomes true as soon as any one of the four rows is shown, and it alone decides the
            // bar's own visibility below.
            boolean isVisible = false;

            String businessTime = enterpriseDetail.getBusinessTime();
            // TextUtils.isEmpty treats null and "" alike, so either one hides the row while its
            // old text stays in place unseen. Whitespace-only text counts as non-empty and is
            // shown.
            if(TextUtils.isEmpty(businessTime)){
                mBusinessTimeZone.setVisibility(View.GONE);
            }else{
                isVisible = true;
                mBusinessTimeZone.setVisibility(View.VISIBLE);
                mTvBusinessTime.setText(businessTime);
            }

            String runTime = enterpriseDetail.getRuntime();
            if(TextUtils.isEmpty(runTime)){
                mRuntimeZone.setVisibility(View.GONE);
            }else{
                isVisible = true;
                mRuntimeZone.setVisibility(View.VISIBLE);
                mTvRuntime.setText(runTime);
            }

            String intelligence = enterpriseDetail.getIntelligence();
            if(TextUtils.isEmpty(intelligence)){
                mShopTypeZone.setVisibility(View.GONE);
            }else{
                isVisible = true;
                mShopTypeZone.setVisibility(View.VISIBLE);
                mTxtShopType.setText(intelligence);
            }

            String carBrand = enterpriseDetail.getCarBrand();
            if(TextUtils.isEmpty(carBrand)){
                mBrandInfoZone.setVisibility(View.GONE);
            }else{
                isVisible = true;
                mBrandInfoZone.setVisibility(View.VISIBLE);
                mTvBrandInfo.setText(carBrand);
            }

            // Example: only getRuntime returns "X". Three rows go GONE, the runtime row shows "X",
            // isVisible is true and the bar stays VISIBLE. With all four empty the bar collapses
            // entirely.
            if(isVisible){
                setVisibility(View.VISIBLE);
            }else{
                setVisibility(View.GONE);
            }
        }else{
            // Null data hides the whole bar without touching the rows, so they keep whatever state
            // the last refresh left.
            setVisibility(View.GONE);
        }
    }
}

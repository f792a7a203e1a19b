/*
 * Fills a service description section and an attention-tips section from ServiceData, one
 * IntroItemView per line, and wires a "view detail" link to a web page. refreshViews clears both
 * item containers first, so repeated calls replace the items instead of stacking them, and stores
 * the data that the link's click handler reads later. The tips section is hidden when there are no
 * tips. The link opens WebActivity with the base server path joined to the service URL, or shows a
 * toast when there is no URL.
 */
package com.ms.chebixia.shop.view.component.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;

/**
 * 服务介绍条
 *	
 *
 */
public class ServiceIntroBar extends RelativeLayout {

    private static final String TAG = ServiceIntroBar.class.getSimpleName();

    private TextView mTvTypeTitle;
    private ViewGroup mDescItemZone;
    private ViewGroup mTipZone;
    private ViewGroup mTipItemZone;
    private TextView mTvViewDetail;

    /**
     * Last data passed to refreshViews, null included; read by the detail link's handler.
     */
    private ServiceData mServiceData;

    /**
     * 初始化，构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ServiceIntroBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * 初始化，构造函数
     * @param context
     * @param attrs
     */
    public ServiceIntroBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * 初始化，构造函数
     * @param context
     */
    public ServiceIntroBar(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * 初始化组件布局
     */
    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context)
                .inflate(R.layout.component_service_intro_bar, this);

        mTipZone = (ViewGroup) rootLayout.findViewById(R.id.service_tip_zone);
        mDescItemZone = (ViewGroup) rootLayout.findViewById(R.id.service_desc_zone);
        mTipItemZone = (ViewGroup) rootLayout.findViewById(R.id.service_tipitem_zone);

        mTvTypeTitle = (TextView) rootLayout.findViewById(R.id.tv_type_title);
        mTvViewDetail = (TextView) rootLayout.findViewById(R.id.tv_view_detail);

        mTvViewDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is routed to a method so that it reads mServiceData at tap time, not
                // at setup time.
                btnViewDetailOnClick();
            }
        });
    }

    /**
     * 更新UI
     */
    public void refreshViews(final ServiceData serviceData) {

        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);

        mServiceData = serviceData;

        // Clearing comes before the null check, so even refreshViews(null) leaves both containers
        // empty.
        mDescItemZone.removeAllViews();
        mTipItemZone.removeAllViews();

        if (serviceData != null) {
            setVisibility(View.VISIBLE);
            String description = serviceData.getDescription();
            String tip = serviceData.getAttention();

            // An empty description leaves its container empty but visible; only the tips section
            // changes visibility.
            if (description != null && description.length() > 0) {
                // Splits only on the exact pair "\r\n": "Wash\r\nWax" gives two items, while
                // "Wash\nWax" stays one item.
                String[] des = description.split("\r\n");

                for (String dec : des) {
                    IntroItemView introItemView = new IntroItemView(getContext());
                    introItemView.setInfo(dec);

                    mDescItemZone.addView(introItemView);
                }
            }

            // A null or empty attention string hides the whole tips zone, heading included, rather
            // than showing it with no items.
            if (tip != null && tip.length() > 0) {

                mTipZone.setVisibility(View.VISIBLE);

                String[] arrayTip = tip.split("\r\n");

                for (String t : arrayTip) {
                    IntroItemView introItemView = new IntroItemView(getContext());
                    introItemView.setInfo(t);

                    mTipItemZone.addView(introItemView);
                }
            } else {
                mTipZone.setVisibility(View.GONE);
            }
        } else {
            // Null data hides the whole bar. A later refresh with data shows it again.
            setVisibility(View.GONE);
        }
    }

    /**
     * 查看详情
     */
    private void btnViewDetailOnClick() {
        // A tap before any data arrives, or after refreshViews(null), does nothing.
        if (mServiceData != null) {
            String url = mServiceData.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Removes a leading "/" before joining it to the base path:
                // "/detail/1" becomes base + "detail/1".
                url = url.replaceFirst("^/", "");
                // The base path is prepended as is, with no check for a separator between the two
                // parts.
                url = ServerUrl.getBaseUrlPath() + url;

                LoggerUtil.d(TAG, "url = " + url);

                Bundle bundle = new Bundle();
                bundle.putString("title", "图文详情");
                bundle.putString("url", url);

                // The bar must be hosted by a BaseActivity, since both this branch and the toast
                // below cast the context to it.
                ActivityUtil.next((BaseActivity) getContext(), WebActivity.class, bundle);
            } else {
                ((BaseActivity) getContext()).showToastMsg("暂无图文详情数据");
            }
        }
    }

    /**
     * 设置类型标题
     * @param typeTitle
     */
    public void setTypeTitle(String typeTitle) {
        // Independent of refreshViews; the title stays until this is called again.
        mTvTypeTitle.setText(typeTitle);
    }
}

/*
 * Shows a service's name, sale price, struck-through original price and a grid of labels.
 * refreshViews rebuilds the whole label list on each call and replaces the adapter's contents with
 * it. The reservation label depends on the data type, which setDateType must store before
 * refreshViews runs. While the type is unset it is null, and that label never appears.
 */
package com.ms.chebixia.shop.view.component.service;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.label.ServiceTxtLabel;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.adapter.ServiceLabelGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务标题、价格及标签
 */
public class ServiceCommentScoreBar extends RelativeLayout {

    private static final String TAG = ServiceCommentScoreBar.class.getSimpleName();
    private TextView mTvServiceContent;//标题
    private TextView mTvSalePrice;//售价
    private TextView mTvOriginalPrice;//原价
    private GridViewForScrollView mGridView;
    private ServiceLabelGridAdapter mServiceLabelGridAdapter;
    private ServiceDetailActivity.DataType mDateType;

    public ServiceCommentScoreBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public ServiceCommentScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public ServiceCommentScoreBar(Context context) {
        super(context);
        this.initViews(context);
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.component_service_comment_score_bar, this);
        mTvServiceContent = (TextView) v.findViewById(R.id.tv_service_content);
        mTvSalePrice = (TextView) v.findViewById(R.id.tv_sale_price);
        mTvOriginalPrice = (TextView) v.findViewById(R.id.tv_original_price);
        // setFlags replaces the paint's existing flags with exactly strike-through plus
        // anti-aliasing.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mGridView = (GridViewForScrollView) v.findViewById(R.id.grid_view);
        mServiceLabelGridAdapter = new ServiceLabelGridAdapter(context);
        mGridView.setAdapter(mServiceLabelGridAdapter);
    }


    /**
     * 刷新显示内容
     */
    public void refreshViews(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        // serviceData is dereferenced without a null check, so a null argument throws here. The
        // logging call above only concatenates it.
        mTvServiceContent.setText(serviceData.getName());
        mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData.getMoney() * 100));

        // Only the original price gets the "￥" prefix; the sale price is formatted without it.
        // Both amounts are multiplied by 100 before StringUtil formats them.
        mTvOriginalPrice.setText("￥" + StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100));

        List<ServiceTxtLabel> serviceTxtLabelList = new ArrayList<ServiceTxtLabel>();

        // The first label is always present: the sale count formatted through the
        // txt_service_sell_count string resource.
        String sellCount = getContext().getString(R.string.txt_service_sell_count, serviceData.getSale_count());
        int iconSell = R.drawable.tag_icon_sale;
        ServiceTxtLabel stlCount = new ServiceTxtLabel();
        stlCount.setName(sellCount);
        stlCount.setIconResId(iconSell);
        stlCount.setGreenColor(false);
        stlCount.setHavePicLabel(false);
        serviceTxtLabelList.add(stlCount);

        int count = serviceData.getCount();

        // A count of -1 drops both the refund and reservation labels; any other value, including
        // 0, keeps them.
        if (-1 != count) {
            int iconHaveCount = R.drawable.tag_icon_refund;
            ServiceTxtLabel haveCountLabel = new ServiceTxtLabel();
            haveCountLabel.setName("随时退款");
            haveCountLabel.setIconResId(iconHaveCount);
            haveCountLabel.setGreenColor(false);
            haveCountLabel.setHavePicLabel(false);
            serviceTxtLabelList.add(haveCountLabel);
        }

        // The reservation label needs both a SERVICE data type and a count other than -1.
        if (mDateType == ServiceDetailActivity.DataType.SERVICE) {
            if (-1 != count) {
                int iconHaveCount = R.drawable.tag_icon_reservation;
                ServiceTxtLabel haveCountLabel = new ServiceTxtLabel();
                haveCountLabel.setName("在线预约");
                haveCountLabel.setIconResId(iconHaveCount);
                haveCountLabel.setGreenColor(false);
                haveCountLabel.setHavePicLabel(false);
                serviceTxtLabelList.add(haveCountLabel);
            }

        }

        // Picture labels set only a name and the picture flag, leaving the icon and colour at
        // their defaults. With labels ["A","B"], a count of 2 and SERVICE, the grid gets five
        // entries: sales, refund, reservation, A, B.
        List<String> labelList = serviceData.getLabel();
        if (labelList != null && labelList.size() > 0) {
            for (String picLabel : labelList) {
                ServiceTxtLabel serviceTxtLabel = new ServiceTxtLabel();
                serviceTxtLabel.setName(picLabel);
                serviceTxtLabel.setHavePicLabel(true);
                serviceTxtLabelList.add(serviceTxtLabel);
            }
        }

        mServiceLabelGridAdapter.setList(serviceTxtLabelList);
    }

    /**
     * Only stores the type and does not redraw, so a change shows only after the next
     * refreshViews.
     */
    public void setDateType(ServiceDetailActivity.DataType dateType) {
        mDateType = dateType;
    }
}

/*
 * Compound row that inflates view_insurance_item into itself and shows an insurance name and a
 * price. Callers build it, then fill both texts through the two setters, which write straight into
 * the TextViews found at construction.
 */
package com.ms.chebixia.shop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

public class InsurancePriceItemView extends RelativeLayout {
    private TextView mTxtInsuranceName;
    private TextView mInsurancePrice;
    private Context mContext;

    public InsurancePriceItemView(Context context) {
        super(context);
        mContext = context;
        initViews(context);
    }

    public InsurancePriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so findViewById on
     * the returned root finds them.
     */
    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.view_insurance_item, this);
        mTxtInsuranceName = (TextView) rootLayout.findViewById(R.id.txt_insurance_item);
        mInsurancePrice = (TextView) rootLayout.findViewById(R.id.price_insurance_item);
    }

    public void setInsuranceName(String title) {
        mTxtInsuranceName.setText(title);
    }

    public void setInsurancePrice(String price) {
        // The yen sign is prefixed here, so callers pass only the number, e.g. "120" shows as
        // ￥120.
        mInsurancePrice.setText("￥" + price);
    }
}

/*
 * Shows insurance quotes with a title, a coverage limit and a price. A quote with exactly one
 * price entry shows its target price, plus the entry's name as the limit when that name contains 万
 * or 千. Any other quote shows its limit and price only when it is 第三者责任险 and the set type is
 * CUSTOM. All remaining quotes show 不投保 and 0.00. The set type is an InsuranceSetType ordinal
 * stored through setSetType.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceItemQuote;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.shop.ui.activity.insurance.InsurancePriceActivity;
import com.ms.chebixia.shop.utils.StringUtil;

/**
 * 保险列表
 */
public class InsurancePriceTypeAdapter extends CommonBaseAdapter<InsuranceQuote> {

    private Context mContext;
    /**
     * Holds an ordinal of InsurancePriceActivity.InsuranceSetType; it is only compared against
     * CUSTOM.
     */
    private int mSetType;

    public InsurancePriceTypeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final InsuranceQuote insurancePriceType = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the XML root layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_insurance_price_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null price list, or one with zero or several entries, falls through to the else
        // branch.
        if (insurancePriceType.getPrices() != null && insurancePriceType.getPrices().size() == 1) {
            InsuranceItemQuote insuranceItemQuote = insurancePriceType.getPrices().get(0);
            // A name holding the 万 or 千 unit is shown as the limit.
            if (insuranceItemQuote.getName().contains("万") || insuranceItemQuote.getName().contains("千")) {
                holder.tv_limit.setText(insuranceItemQuote.getName());
                // targetPrice is divided by 100, so 123456 becomes 1234.56 before
                // toRetainTwoDecimal formats it.
                holder.tv_price.setText(StringUtil.toRetainTwoDecimal(insurancePriceType.getTargetPrice() / 100.0f));
            } else { //判断是否不投保 (只有 投保、不投保2项的)
                // The limit is cleared so a recycled row keeps no older limit, while the price is
                // still shown.
                holder.tv_limit.setText("");
                holder.tv_price.setText(StringUtil.toRetainTwoDecimal(insurancePriceType.getTargetPrice() / 100.0f));
            }

        } else {
            // The name must match exactly, and setSetType must have been given CUSTOM's ordinal
            // for this branch to run.
            if (insurancePriceType.getName().equals("第三者责任险") && getSetType() == InsurancePriceActivity.InsuranceSetType.CUSTOM.ordinal()) {  //自定义第三者责任险 报价
                holder.tv_limit.setText(insurancePriceType.getLimit());
                holder.tv_price.setText(StringUtil.toRetainTwoDecimal(insurancePriceType.getTargetPrice() / 100.0f));
            } else {
                // Every other quote without a single price entry is shown as uninsured, whatever
                // its targetPrice.
                holder.tv_limit.setText("不投保");
                holder.tv_price.setText("0.00");
            }
        }
        holder.tv_title.setText(insurancePriceType.getName());
        return convertView;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    private final class ViewHolder {
        private TextView tv_title;
        private TextView tv_limit;
        private TextView tv_price;
    }

    public int getSetType() {
        return mSetType;
    }

    public void setSetType(int type) {
        // Expects an InsuranceSetType ordinal; the next getView calls read it.
        mSetType = type;
    }


}

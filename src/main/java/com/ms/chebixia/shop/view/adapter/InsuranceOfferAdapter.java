/*
 * Shows insurance offers with a name and a price slot whose text depends on the shared
 * CurrentInsurance result. A result code other than 1 puts that result's message in every row.
 * Otherwise each row shows its own total price in red, or 报价中... while the price is not above
 * zero. The CurrentInsurance comes from setCurrentInsurance, and a null one is handled like a
 * successful result.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsurance;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceOffer;

/**
 * 保险列表
 */
public class InsuranceOfferAdapter extends CommonBaseAdapter<CurrentInsuranceOffer> {

    private Context mContext;
    /**
     * Shared by all rows; its result code decides whether rows show a message or prices.
     */
    private CurrentInsurance mCurrentInsurance;

    public CurrentInsurance getCurrentInsurance() {
        return mCurrentInsurance;
    }

    public void setCurrentInsurance(CurrentInsurance mCurrentInsurance) {
        this.mCurrentInsurance = mCurrentInsurance;
    }

    public InsuranceOfferAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CurrentInsuranceOffer insurancePriceType = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_insurance_offer_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset to the info colour on every bind, because a recycled row may still be red from a
        // priced offer.
        holder.tv_limit.setTextColor(mContext.getResources().getColor(R.color.txt_info_color));

        // With a failed result, every row shows the same message and no price.
        if (mCurrentInsurance != null && mCurrentInsurance.getResultCode() != 1) {
            holder.tv_limit.setText(mCurrentInsurance.getResultMsg());
        } else {
            // A total of zero or below is treated as a quote still pending.
            if (insurancePriceType.getTotalPrice() > 0) {
                holder.tv_limit.setTextColor(mContext.getResources().getColor(R.color.txt_common_red_color));
                // The price is appended as String.valueOf returns it, with no extra formatting.
                holder.tv_limit.setText("￥" + String.valueOf(insurancePriceType.getTotalPrice()));
            } else {
                holder.tv_limit.setText("报价中...");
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
    }



}

/*
 * Fills each grid cell from an InsuranceQuote by setting two texts directly on an
 * InsurancePriceItemView, without a refreshView step in between.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.widget.InsurancePriceItemView;

/**
 * 投保信息页中所选险种的表格适配器，每格是一个 InsurancePriceItemView：险种名和保费（分转成元）。
 */
public class InsurancePayInfoGridAdapter extends CommonBaseAdapter<InsuranceQuote> {

    public InsurancePayInfoGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A cell is built only when the grid offers none for reuse; both setters below run every
        // time, so a reused cell's old text is always replaced.
        if (view == null) {
            view = new InsurancePriceItemView(mContext);
        }
        InsuranceQuote insuranceQuote = getItem(position);
        InsurancePriceItemView itemView = (InsurancePriceItemView) view;
        itemView.setInsuranceName(insuranceQuote.getName());
        // The float divisor keeps the fraction: a target price of 12345 gives 123.45f, which
        // StringUtil.toRetainTwoDecimal then formats, whereas integer division by 100 would give
        // 123.
        itemView.setInsurancePrice(StringUtil.toRetainTwoDecimal(insuranceQuote.getTargetPrice() / 100.0f));
        return view;
    }
}

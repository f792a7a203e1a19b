/*
 * Supplies one row per CurrentInsuranceOffer, building a row only when none is offered for reuse
 * and otherwise refilling the recycled one.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.shop.view.adpaterview.CompayPriceAdapterView;

/**
 * 保险订单中各保险公司报价的列表适配器，每行是一个 CompayPriceAdapterView。
 */
public class CompanyPriceAdapter extends CommonBaseAdapter<CurrentInsuranceOffer> {

    public CompanyPriceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast below holds because every row this adapter hands out is a
        // CompayPriceAdapterView.
        if (view == null) {
            view = new CompayPriceAdapterView(mContext);
        }
        ((CompayPriceAdapterView) view).refreshView(getItem(position));
        return view;
    }
}

/*
 * Supplies one InsuranceIntroListAdapterView row per CompanyMessage, reusing rows the list hands
 * back instead of building new ones.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.insurance.CompanyMessage;
import com.ms.chebixia.shop.view.adpaterview.InsuranceIntroListAdapterView;

/**
 * 保险首页的保险公司介绍列表适配器，每行是一个 InsuranceIntroListAdapterView。
 */
public class InsuranceIntroListAdapter extends CommonBaseAdapter<CompanyMessage> {

    public InsuranceIntroListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast below is valid because this adapter never creates any other view type.
        if (view == null) {
            view = new InsuranceIntroListAdapterView(mContext);
        }
        ((InsuranceIntroListAdapterView) view).refreshView(getItem(position));
        return view;
    }
}

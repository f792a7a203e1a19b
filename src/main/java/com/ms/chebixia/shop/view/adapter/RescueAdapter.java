/*
 * Displays ServiceData entries as RescueItemView rows, creating a view only when no recycled one
 * is given and rebinding it through setData on each call.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.component.RescueItemView;

public class RescueAdapter extends CommonBaseAdapter<ServiceData> {


    public RescueAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        ServiceData data = getItem(position);
        if (conView == null) {
            conView = new RescueItemView(mContext);
        }
        // Recycled views come from this adapter, which only creates RescueItemView rows, so the
        // cast holds.
        RescueItemView itemView = (RescueItemView) conView;
        itemView.setData(data);
        return itemView;
    }
}

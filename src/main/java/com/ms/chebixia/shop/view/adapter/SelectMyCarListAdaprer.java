/*
 * Binds each CarInfo to a SelectMyCarListAdapterView row through refreshViews, with the same
 * recycle-or-create flow as MyCarListAdaprer.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.view.adpaterview.SelectMyCarListAdapterView;

/**
 * The user's cars to pick from, one SelectMyCarListAdapterView row each.
 */
public class SelectMyCarListAdaprer extends CommonBaseAdapter<CarInfo> {

    public SelectMyCarListAdaprer(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is created only when the list offers none; any reused row is rebound to the new
        // car by refreshViews.
        if (view == null) {
            view = new SelectMyCarListAdapterView(mContext);
        }
        ((SelectMyCarListAdapterView) view).refreshViews(getItem(position));
        return view;
    }
}

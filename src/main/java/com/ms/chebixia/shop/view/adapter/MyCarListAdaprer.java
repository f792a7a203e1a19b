/*
 * Binds each CarInfo to a MyCarListAdapterView row through refreshViews, building rows only when
 * none is recycled.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.view.adpaterview.MyCarListAdapterView;

/**
 * The user's cars, one MyCarListAdapterView row each.
 */
public class MyCarListAdaprer extends CommonBaseAdapter<CarInfo> {

    public MyCarListAdaprer(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A reused row is refilled rather than rebuilt, so refreshViews has to overwrite
        // everything the previous car set.
        if (view == null) {
            view = new MyCarListAdapterView(mContext);
        }
        ((MyCarListAdapterView) view).refreshViews(getItem(position));
        return view;
    }
}

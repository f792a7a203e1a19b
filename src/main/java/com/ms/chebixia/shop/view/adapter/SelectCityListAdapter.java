/*
 * Binds each city string to a SelectCityListAdapterView row, building rows only when none is
 * recycled.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;

import com.ms.chebixia.shop.view.adpaterview.SelectCityListAdapterView;

/**
 * The open cities, one SelectCityListAdapterView row each.
 */
public class SelectCityListAdapter extends CommonBaseAdapter<String> {

    public SelectCityListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast below holds because this adapter returns only SelectCityListAdapterView rows,
        // so recycled views are of that type.
        if (view == null) {
            view = new SelectCityListAdapterView(mContext);
        }
        ((SelectCityListAdapterView) view).refreshView(getItem(position));
        return view;
    }
}

/*
 * Binds each province string to a SelectProvinceGridAdapterView cell, creating cells only when the
 * grid has none to recycle.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;

import com.ms.chebixia.shop.view.adpaterview.SelectProvinceGridAdapterView;

/**
 * The plate provinces, one SelectProvinceGridAdapterView cell each.
 */
public class SelectProvinceGridAdapter extends CommonBaseAdapter<String> {

    public SelectProvinceGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast below relies on this adapter producing only SelectProvinceGridAdapterView
        // cells.
        if (view == null) {
            view = new SelectProvinceGridAdapterView(mContext);
        }
        ((SelectProvinceGridAdapterView) view).refreshView(getItem(position));
        return view;
    }
}

/*
 * Fills a grid of menu entries, refreshing each cell with its Menu item plus two flags that belong
 * to the whole adapter.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.index.Menu;
import com.ms.chebixia.shop.view.adpaterview.ServiceTypeGridAdapterView;

public class ServiceTypeGridAdapter extends CommonBaseAdapter<Menu> {

    /**
     * Both flags go to every cell, not to a single item.
     */
    private boolean hasMessage;
    private boolean hasNotify;

    public ServiceTypeGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new ServiceTypeGridAdapterView(mContext);
        }
        ((ServiceTypeGridAdapterView) view).refreshViews(getItem(position),hasMessage,hasNotify);
        return view;
    }

    /**
     * Storing the flag and then notifying makes the visible cells redraw with the new value at
     * once.
     */
    public void setHasMessage(boolean hasMessage){
        this.hasMessage = hasMessage;
        notifyDataSetChanged();
    }

    public void setHasNotify(boolean hasNotify){
        this.hasNotify = hasNotify;
        notifyDataSetChanged();
    }
}

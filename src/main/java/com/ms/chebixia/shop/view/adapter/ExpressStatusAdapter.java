/*
 * Builds or recycles a row per StatusLog and passes it the item, the list size and its index, all
 * read fresh on each call.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.insurance.StatusLog;
import com.ms.chebixia.shop.view.adpaterview.ExpressStatusAdapterView;

/**
 * 保险订单进度的列表适配器，每行是一个 ExpressStatusAdapterView；行需要总数和位置来画首行圆点和末行的线。
 */
public class ExpressStatusAdapter extends CommonBaseAdapter<StatusLog> {

    public ExpressStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Because the count is passed at bind time, adding an item must be followed by a rebind
        // (notifyDataSetChanged): with 3 items index 2 is drawn as last, and it keeps that look
        // until redrawn with a count of 4.
        if (view == null) {
            view = new ExpressStatusAdapterView(mContext);
        }
        ((ExpressStatusAdapterView) view).refreshView(getItem(position), getCount(), position);
        return view;
    }
}

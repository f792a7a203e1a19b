package com.ms.chebixia.shop.view.adapter;

import android.content.Context;

/**
 * 首页特价服务列表适配器: each row is a HomeServiceListAdapterView, as in HomeServiceListAdapter.
 */
public class ServiceListAdapter extends HomeServiceListAdapter {

    public ServiceListAdapter(Context context) {
        super(context);
    }
}

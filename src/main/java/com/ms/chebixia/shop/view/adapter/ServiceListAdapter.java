package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.adpaterview.HomeServiceListAdapterView;

/**
 * 首页特价服务列表适配器: each row is a HomeServiceListAdapterView.
 */
public class ServiceListAdapter extends CommonBaseAdapter<ServiceData> {

    public ServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new HomeServiceListAdapterView(mContext);
        }
        ((HomeServiceListAdapterView) view).refreshView(getItem(position));
        return view;
    }
}

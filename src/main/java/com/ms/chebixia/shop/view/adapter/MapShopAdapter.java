/*
 * Renders each ServiceData row of the shop map list as a ShopServiceItemView and fills it through
 * setData.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.view.widget.ShopServiceItemView;

public class MapShopAdapter extends CommonBaseAdapter<ServiceData> {

    public MapShopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        // A new item view is built only when the list passes no recycled view; otherwise the
        // existing one is rebound to this position's item.
        if (conView == null) {
            conView = new ShopServiceItemView(mContext);
        }
        ShopServiceItemView itemView = (ShopServiceItemView) conView;
        itemView.setData(getList().get(position));
        return conView;
    }
}

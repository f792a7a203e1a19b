/*
 * Inflates adapter_view_news_item rows for ServiceData items, creating a view and a ViewHolder
 * only when the list supplies no recycled view.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

public class NewsAdapter extends CommonBaseAdapter<ServiceData> {


    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false applies the layout's own params
            // without adding the row to the parent, since the list adds it itself.
            convertView = mLayoutInflater.inflate(R.layout.adapter_view_news_item, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private final class ViewHolder {

    }


}

/*
 * Lists progress step texts, each with a dot image. The row at position 0 gets the red dot and
 * every later row gets the grey one.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;

public class InDoorOrderProgressAdapter extends CommonBaseAdapter<String> {

    public InDoorOrderProgressAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        if (conView == null) {
            // Inflated against the parent without attaching, so the XML layout parameters apply
            // without adding the view twice.
            conView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_pick_car_indoor_progress, parent, false);
        }
        // Looked up on every bind, since no holder is cached in the tag.
        ImageButton ib = (ImageButton) conView.findViewById(R.id.ib_progress);
        TextView  tv_progress = (TextView) conView.findViewById(R.id.tv_progress);
        tv_progress.setText(getItem(position));
        // The colour is chosen by position alone, so the red dot always marks whatever item is
        // first in the list.
        if(position == 0){
            ib.setBackgroundResource(R.drawable.door_icon_redpoint);
        }else{
            ib.setBackgroundResource(R.drawable.door_icon_greypoint);
        }
        return conView;
    }
}

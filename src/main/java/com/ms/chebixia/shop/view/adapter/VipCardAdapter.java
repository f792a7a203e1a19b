/*
 * Shows VIP cards through VipCardItemView, passing each card along with one display type shared by
 * all rows.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.vip.VipCard;
import com.ms.chebixia.shop.view.adpaterview.VipCardItemView;

public class VipCardAdapter extends CommonBaseAdapter<VipCard> {
    public static final int TYPE_MY = 0;

    public static final int TYPE_ENT = 1;
    /**
     * Defaults to 0, which is TYPE_MY.
     */
    private int mType;

    public VipCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new VipCardItemView(mContext);
        }
        ((VipCardItemView) view).setCard(getItem(position), mType);
        return view;
    }

    /**
     * Does not notify the list, so it should be called before the data is shown, or be followed by
     * a refresh.
     */
    public void setType(int type) {
        mType = type;
    }
}

/*
 * Lists remaining-count entries and tracks which rows are checked in a map keyed by position.
 * setItemChecked records an entry and remembers its position as the latest. getCheckVipCounts
 * reads back the entry at that latest position.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.view.adpaterview.VipCardRemainCountListAdapterView;

import java.util.HashMap;

public class VipCardRemainCountListAdapter extends CommonBaseAdapter<VipCounts> {
    private HashMap<Integer, VipCounts> vipCountMap = new HashMap<>();

    private int lastPosition = 0;
    public VipCardRemainCountListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new VipCardRemainCountListAdapterView(mContext);
        }
        ((VipCardRemainCountListAdapterView) view).refreshView(getItem(position),vipCountMap.get(position) != null);
        return view;
    }

    public void setItemChecked(int position, VipCounts vipCounts){
        // Earlier entries stay in the map, so several positions can be checked at once.
        vipCountMap.put(position, vipCounts);
        lastPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Neither notifies nor resets lastPosition, so visible rows keep their checked look until the
     * next refresh. getCheckVipCounts returns null until another row is set.
     */
    public void clearAllChecked(){
        vipCountMap.clear();
    }

    public VipCounts getCheckVipCounts(){
        return vipCountMap.get(lastPosition);
    }

}

/*
 * Builds the shop drawer by hand rather than with an adapter: setShopList clears the container and
 * then adds, for each Shop, a group header followed by one RightMenuShopListAdapterView per
 * enterprise. Each shop row calls back into the hosting MainActivity to close the drawer and
 * request the index data for that enterprise id.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.index.Shop;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.ui.activity.MainActivity;
import com.ms.chebixia.shop.view.adpaterview.RightMenuShopListAdapterView;

import java.util.List;

/**
 * 右滑门店列表: the shops to switch to, under their group names. Picking one closes the drawer and
 * reloads the home screen for that shop.
 */
public class RightMenu extends LinearLayout {

    private LinearLayout mLlShopList;

    public RightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated in the constructor, so mLlShopList exists before any setShopList
        // call.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_rightmenu, this);
        mLlShopList = (LinearLayout) findViewById(R.id.ll_shop_list);
    }

    public void setShopList(List<Shop> shopList) {
        // The old rows are cleared before the null check, so passing null empties the drawer.
        mLlShopList.removeAllViews();
        if (shopList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Shop shop : shopList) {
            // The group header is inflated unattached, so its XML layout params apply, and is then
            // added explicitly in list order.
            TextView tvGroup = (TextView) inflater.inflate(R.layout.adapter_view_right_menu_group, mLlShopList, false);
            tvGroup.setText(shop.getName());
            mLlShopList.addView(tvGroup);
            // A shop with a null list still shows its header, just with no rows under it.
            if (shop.getList() == null) {
                continue;
            }
            // The loop variable is final so each click listener captures its own enterprise.
            for (final EnterpriseData enterpriseData : shop.getList()) {
                RightMenuShopListAdapterView itemView = new RightMenuShopListAdapterView(getContext());
                itemView.refreshView(enterpriseData);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires this view to live directly in MainActivity; any other
                        // context type throws ClassCastException on a tap.
                        MainActivity mainActivity = (MainActivity) getContext();
                        // The drawer is hidden first, then the request for the picked enterprise's
                        // id is started.
                        mainActivity.hideRightMenu();
                        mainActivity.httpRequestIndexMatchTokenTask(enterpriseData.getId(), true);
                    }
                });
                mLlShopList.addView(itemView);
            }
        }
    }
}

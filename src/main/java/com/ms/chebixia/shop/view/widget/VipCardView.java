/*
 * Inflates a plain list with an empty view. Each httpGetVipCardData call fetches the cards of the
 * current enterprise from TApplication and keeps only those whose category equals the stored type.
 * The receiver registered in the constructor repeats that load with the last type when a purchase
 * broadcast arrives, until the owner calls unRegistBroadCast. Every load shows the full loading
 * view, then either the filtered list or the error.
 */
package com.ms.chebixia.shop.view.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.VipCard;
import com.ms.chebixia.shop.http.entity.vip.VipCardListResponse;
import com.ms.chebixia.shop.http.task.vip.GetVipCardListTask;
import com.ms.chebixia.shop.ui.activity.vip.VipCardDetailActivity;
import com.ms.chebixia.shop.view.adapter.VipCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's member cards on sale of one kind (category 1: count cards, 2: recharge cards),
 * reloaded whenever "vipCard_buy_success" is broadcast; a row opens the card's detail.
 */
public class VipCardView extends LinearLayout {
    private static final String TAG = "VipCardView";

    private Context mContext;
    private VipCardAdapter adapter;
    /**
     * Category used to filter responses and reused by broadcast reloads; it is 0 until
     * httpGetVipCardData is first called.
     */
    private int mType;
    private DataLoadingView mDataLoadingView;
    private BroadcastReceiver mReciver;

    public VipCardView(Context context) {
        super(context);
        mContext = context;
        initViews();
        mReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                httpGetVipCardData(mType);
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, new IntentFilter("vipCard_buy_success"));
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_common_listview, this);
        mDataLoadingView = (DataLoadingView) rootLayout.findViewById(R.id.view_loading);
        ListView listView = (ListView) rootLayout.findViewById(R.id.iv_list);
        XListEmptyView listEmptyView = (XListEmptyView) rootLayout.findViewById(R.id.xlist_empty_view);
        listEmptyView.setEmptyInfo(R.drawable.ic_blank_order, "暂无会员卡");
        listView.setEmptyView(listEmptyView);
        adapter = new VipCardAdapter(mContext);
        adapter.setType(VipCardAdapter.TYPE_ENT);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row's card goes to the detail screen whole as a Serializable. mContext must
                // be an Activity for the cast below.
                bundle.putSerializable("vip_card_info", adapter.getItem(position));
                ActivityUtil.next((Activity) mContext, VipCardDetailActivity.class, bundle);
            }
        });
    }

    /** Loads the shop's cards on sale and shows those whose category is the given type. */
    public void httpGetVipCardData(int type) {
        // Stored before the request, so the filter in onSuccess uses the type of the latest call
        // when the response arrives.
        mType = type;
        // The request carries only the enterprise id; the category filter is applied to the
        // response below.
        GetVipCardListTask task = new GetVipCardListTask(TApplication.getInstance().getEnterpriseId());
        task.setBeanClass(VipCardListResponse.class);
        task.setCallBack(new IHttpResponseHandler<VipCardListResponse>() {
            @Override
            public void onSuccess(int statusCode, VipCardListResponse result) {
                LoggerUtil.d(TAG, "httpGetVipCardData onSuccess " + result);
                // Success hides the loading view before the rows are filled.
                mDataLoadingView.showDataLoadSuccess();
                List<VipCard> cards = new ArrayList<VipCard>();
                // A null response or card list leaves the list empty, so the empty view shows.
                if (result != null && result.getCards() != null) {
                    for (VipCard card : result.getCards()) {
                        if (card.getCategory() == mType) {
                            cards.add(card);
                        }
                    }
                }
                adapter.setList(cards);
            }

            @Override
            public void onStart() {
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int statusCode, String error) {
                // The error text replaces the list area through the loading view.
                mDataLoadingView.showDataLoadFailed(error);
            }
        });
        task.doGet(mContext);
    }

    public void unRegistBroadCast() {
        // Removes the purchase receiver; after this, purchases no longer trigger reloads.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);
    }
}

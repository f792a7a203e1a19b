/*
 * Lists the membership cards offered by the current enterprise and opens VipCardDetailActivity for
 * the card tapped. onCreate builds the action bar and views before initData, so the adapter and
 * loading view exist when the request answers. The request uses the enterprise id held by
 * TApplication; success fills the adapter and clears the loading state, failure shows the error
 * text in the loading view.
 */
package com.ms.chebixia.shop.ui.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.VipCardListResponse;
import com.ms.chebixia.shop.http.task.vip.GetVipCardListTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.VipCardAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.io.Serializable;

public class VipCardListActivity extends UserLogOutFinishActivity {

    private DataLoadingView mDataLodingLayout;
    private ListView mListView;
    private VipCardAdapter adapter;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_buy_vip_card_simple);

        initActionBar();
        initViews();
        // Runs last because its callbacks write to adapter and mDataLodingLayout, which initViews
        // creates.
        initData();
    }

    private void initData() {
        GetVipCardListTask getVipCardListTask = new GetVipCardListTask(TApplication.getInstance().getEnterpriseId());
        getVipCardListTask.setBeanClass(VipCardListResponse.class);
        getVipCardListTask.setCallBack(new IHttpResponseHandler<VipCardListResponse>(){
            @Override
            public void onSuccess(int statusCode, VipCardListResponse result) {
                // The cards from the response replace the adapter's list; an empty list lets the
                // empty view below show.
                adapter.setList(result.getCards());
                mDataLodingLayout.showDataLoadSuccess();
            }

            @Override
            public void onError(int statusCode, String error) {
                mDataLodingLayout.showDataLoadFailed(error);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
        getVipCardListTask.doGet(mContext);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");

        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_buy_vip_card);
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    protected void initViews() {
        LoggerUtil.d(TAG, "initViews");
        mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
        mListView = (ListView) findViewById(R.id.iv_list);
        // The tapped card is passed under "vip_card_info" without the held-card flag, so the
        // detail screen opens in purchase mode; the item must be Serializable or the cast throws.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("vip_card_info", (Serializable) adapter.getItem(position));
                ActivityUtil.next(VipCardListActivity.this, VipCardDetailActivity.class, bundle);
            }
        });
        XListEmptyView listEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
        listEmptyView.setEmptyInfo(R.drawable.ic_blank_order, "暂无会员卡");
        mListView.setEmptyView(listEmptyView);
        adapter = new VipCardAdapter(mContext);
        // TYPE_ENT sets the adapter to render enterprise-offered cards.
        adapter.setType(VipCardAdapter.TYPE_ENT);
        mListView.setAdapter(adapter);
    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }
}

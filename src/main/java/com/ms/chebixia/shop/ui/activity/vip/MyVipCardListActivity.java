package com.ms.chebixia.shop.ui.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.VipCard;
import com.ms.chebixia.shop.http.task.vip.GetMyVipCardListTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.VipCardAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.io.Serializable;
import java.util.List;

/**
 * Shows the user's VIP cards for the current enterprise. The list reloads after a card purchase
 * ("vipCard_buy_success") or a count booking ("vip_nums_book_success"), and tapping a card opens
 * its detail screen.
 */
public class MyVipCardListActivity extends UserLogOutFinishActivity {
	
	private ListView mListView;
	
	private DataLoadingView mDataLodingLayout;
	/*会员中心适配器*/
	private VipCardAdapter adapter;
	/**
	 * Reloads the list after a purchase. It is registered in onCreate and unregistered in
	 * onDestroy, so it never fires after the activity is destroyed.
	 */
	private BroadcastReceiver cardStatusChage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LoggerUtil.d(TAG, "BroadcastReceiver onReceive");

			initData();
		}
	};
	
	private BroadcastReceiver mReciver;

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
		
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				cardStatusChage, new IntentFilter("vipCard_buy_success"));
		
		registerBroadCastVipNumsSuccess();
		
		initData();
	}
    /**
     * VipBookActivity sends this action after a successful booking. The action string must match
     * the sender exactly.
     */
    private void registerBroadCastVipNumsSuccess() {
        mReciver = new BroadcastReceiver() {
             @Override
             public void onReceive(Context context, Intent intent) {
                 initData();
              }
         };
    	IntentFilter filter = new IntentFilter(
				"vip_nums_book_success");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver,
				filter);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.d(TAG, "onDestroy");
		
		// Both receivers are removed here. Each one registered in onCreate must be unregistered
		// once.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(cardStatusChage);
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);
	}
	
	/**
	 * Fetches the card list and replaces the adapter contents on success. onStart does nothing, so
	 * broadcast-triggered reloads give no loading feedback. On error, the message goes to the
	 * loading view.
	 */
	private void initData(){
		GetMyVipCardListTask getVipCardListTask = new GetMyVipCardListTask(TApplication.getInstance().getEnterpriseId());
		getVipCardListTask.setBeanClass(VipCard.class, BaseHttpTask.TYPE_ARRAY);
		getVipCardListTask.setCallBack(new IHttpResponseHandler<List<VipCard>>() {
			
			@Override
			public void onSuccess(int statusCode, List<VipCard> result) {
				// adapter and mDataLodingLayout are set in initViews, which onCreate runs before
				// the first initData.
				adapter.setList(result);
				mDataLodingLayout.showDataLoadSuccess();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onError(int statusCode, String error) {
				mDataLodingLayout.showDataLoadFailed(error);
			}
		});
		getVipCardListTask.doGet(mContext);
	}


	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_vip);
		commonActionBar
				.setActionBarTitleOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						btnBackOnClick();
					}
				});
		
		mSupportActionBar.setCustomView(commonActionBar);
	}

	protected void initViews() {
		LoggerUtil.d(TAG, "initViews");
		
		mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
		
		mListView = (ListView) findViewById(R.id.iv_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_my_vip_card_info", true);
				// The detail screen reads the card from "vip_card_info". The flag marks it as one
				// of the user's own cards. The cast throws if the item is not Serializable.
				bundle.putSerializable("vip_card_info", (Serializable) adapter.getItem(position));
				ActivityUtil.next(MyVipCardListActivity.this, VipCardDetailActivity.class, bundle);
			}
			
		});
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order, "暂无会员卡");
		// Shown automatically whenever the adapter holds no items, including after an empty
		// result.
		mListView.setEmptyView(xListEmptyView);
		
		adapter = new VipCardAdapter(mContext);
		adapter.setType(VipCardAdapter.TYPE_MY);
		mListView.setAdapter(adapter);
	}
	
	
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}


}

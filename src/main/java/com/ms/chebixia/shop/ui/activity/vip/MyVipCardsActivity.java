package com.ms.chebixia.shop.ui.activity.vip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.VipCard;
import com.ms.chebixia.shop.http.task.vip.GetMyVipCardListTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.VipCardAdapter;
import com.ms.chebixia.shop.view.adapter.VipHistoryAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * Shows the user's cards, plus the usable and expired counts of the first card. It refreshes
 * quietly when a card is bought or a count is booked.
 */
public class MyVipCardsActivity extends UserLogOutFinishActivity {
	/*会员列表*/
	private ListView iv_list_cards;
	/*可用卡次*/
	private ListView iv_list_able;
	/*过期卡次*/
	private ListView iv_list_disable;
	/*会员中心适配器*/
	private VipCardAdapter adapter;
	
	private VipHistoryAdapter ableAdapter;
	
	private VipHistoryAdapter disableAdapter;
	
	private BroadcastReceiver mReciver;
	private LinearLayout ll_count_card;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");

		setContentView(R.layout.activity_my_vip_cards);
		
		initActionBar();
		
		initViews();
		
		registerBroadCastVipNumsSuccess();
		
		initData(true);
	}
    private void registerBroadCastVipNumsSuccess() {
        mReciver = new BroadcastReceiver() {
             @Override
             public void onReceive(Context context, Intent intent) {
                 // false keeps background reloads free of the progress dialog and of error toasts.
                 initData(false);
              }
         };
    	// A single receiver handles both actions, so a purchase or a booking triggers the same
    	// reload.
    	IntentFilter filter = new IntentFilter("vip_nums_book_success");
    	filter.addAction("vipCard_buy_success");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver,
				filter);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.d(TAG, "onDestroy");
		
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);
	}
	
	/**
	 * showloading controls both the progress dialog and the error toast. Only the first load from
	 * onCreate passes true.
	 */
	private void initData(final boolean showloading){
		GetMyVipCardListTask getVipCardListTask = new GetMyVipCardListTask(TApplication.getInstance().getEnterpriseId());
		getVipCardListTask.setBeanClass(VipCard.class, BaseHttpTask.TYPE_ARRAY);
		getVipCardListTask.setCallBack(new IHttpResponseHandler<List<VipCard>>() {
			
			@Override
			public void onSuccess(int statusCode, List<VipCard> result) {
				// The counts section is hidden first and shown only when some card has consume
				// category 1. That way it always follows the latest result rather than an earlier
				// one.
				ll_count_card.setVisibility(View.GONE);
				// On a null or empty result, only a toast is shown; all three adapters keep
				// whatever they held before.
				if (result != null && result.size()>0) {
					adapter.setList(result);
					for(int i=0;i<result.size();i++){
						if(result.get(i).getConsumeCategory()==1){
							ll_count_card.setVisibility(View.VISIBLE);
						}
					}
					// Usable and expired counts come only from the first card in the result.
					ableAdapter.setList(result.get(0).getUserConsumes());
					disableAdapter.setList(result.get(0).getExpirationConsumes());
				}else{
					showToastMsg("暂无有效会员卡");
				}
			}
			
			@Override
			public void onStart() {
				if(showloading){
					showProgreessDialog("请稍候", true);
				}
			}
			
			@Override
			public void onFinish() {
				if(showloading){
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onError(int statusCode, String error) {
				if(showloading){
					showToastMsg(error);
				}
			}
		});
		getVipCardListTask.doGet(mContext);
	}


	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_my_vip_cards);
		commonActionBar
				.setActionBarTitleOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						btnBackOnClick();
					}
				});
		commonActionBar.setBtnRight(R.string.txt_vip_history);
		commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.next(MyVipCardsActivity.this, VipHistoryActivity.class);
			}
		});
		
		mSupportActionBar.setCustomView(commonActionBar);
	}

	protected void initViews() {
		LoggerUtil.d(TAG, "initViews");
		ll_count_card = (LinearLayout) findViewById(R.id.ll_count_card);
		findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens VipCardListActivity. A purchase made there sends "vipCard_buy_success",
				// which reloads this screen.
				ActivityUtil.next((Activity) mContext, VipCardListActivity.class);
			}
		});
		iv_list_cards = (ListView) findViewById(R.id.iv_list_cards);
		iv_list_able = (ListView) findViewById(R.id.iv_list_able);
		iv_list_disable = (ListView) findViewById(R.id.iv_list_disable);
		iv_list_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
			
		});
		adapter = new VipCardAdapter(mContext);
		adapter.setType(VipCardAdapter.TYPE_MY);
		iv_list_cards.setAdapter(adapter);
		
		ableAdapter = new VipHistoryAdapter(mContext);
		// Type 1 feeds the usable-count list and type 2 the expired-count list, matching the field
		// comments above.
		ableAdapter.setType(VipHistoryAdapter.TYPE_ABLE);
		iv_list_able.setAdapter(ableAdapter);
		iv_list_able.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		disableAdapter = new VipHistoryAdapter(mContext);
		disableAdapter.setType(VipHistoryAdapter.TYPE_DISABLE);
		iv_list_disable.setAdapter(disableAdapter);
	}
	
	
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}


}

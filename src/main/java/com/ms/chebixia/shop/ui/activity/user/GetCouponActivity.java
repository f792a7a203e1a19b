/*
 * Lists the coupons the current enterprise offers and lets the user claim one by tapping it.
 * initData fetches them with GetEnterpriseCouponsTask for the enterprise id in TApplication and
 * puts them into MyCouponAdapter. A tap sends ReceiveCouponsTask with that coupon's id, and on
 * success reloads the list quietly. The showloading flag decides whether the loading view follows
 * a request; a quiet reload changes only the list, and only on success.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.http.task.user.GetEnterpriseCouponsTask;
import com.ms.chebixia.shop.http.task.user.ReceiveCouponsTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.MyCouponAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

public class GetCouponActivity extends UserLogOutFinishActivity
{
	private ListView mListView;
	private DataLoadingView mDataLodingLayout;
	private MyCouponAdapter adapter;

	@Override
	protected boolean isHideActionbar()
	{
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.layout_common_listview);
		initActionBar();
		// Must follow initViews, because the callbacks use adapter and mDataLodingLayout, which
		// initViews creates.
		initViews();
		initData(true);
	}

	/**
	 * showloading is true for the first load and false for the reload after a claim, so the reload
	 * neither covers the list nor shows its failure.
	 */
	private void initData(final boolean showloading)
	{
		GetEnterpriseCouponsTask getEnterpriseCouponsTask = new GetEnterpriseCouponsTask(TApplication.getInstance().getEnterpriseId());
		// TYPE_ARRAY makes the response parse as a list of Coupons, matching the callback's
		// List<Coupons> type.
		getEnterpriseCouponsTask.setBeanClass(Coupons.class, BaseHttpTask.TYPE_ARRAY);
		getEnterpriseCouponsTask.setCallBack(new IHttpResponseHandler<List<Coupons>>()
		{
			@Override
			public void onStart()
			{

				if (showloading)
				{
					mDataLodingLayout.showDataLoading();
				}
			}

			@Override
			public void onSuccess(int statusCode, List<Coupons> result)
			{
				// Replaces the adapter's items with the fetched list.
				adapter.setList(result);

				if (showloading)
				{
					mDataLodingLayout.showDataLoadSuccess();
				}

			}

			@Override
			public void onError(int statusCode, String error)
			{
				if (showloading)
				{
					mDataLodingLayout.showDataLoadFailed(error);
				}
			}

			@Override
			public void onFinish()
			{

			}
		});
		getEnterpriseCouponsTask.doGet(mContext);
	}

	private void initActionBar()
	{
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_get_coupon);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);

	}

	protected void initViews()
	{
		LoggerUtil.d(TAG, "initViews");
		setContentView(R.layout.layout_common_listview);
		mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
		mListView = (ListView) findViewById(R.id.iv_list);
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_coupon, mContext.getString(R.string.txt_coupon_list_empty));
		// The list view shows the empty-coupon icon and text whenever the adapter holds no items.
		mListView.setEmptyView(xListEmptyView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The coupon is read from the adapter at tap time, so it reflects the most recent
				// load.
				Coupons coupons = (Coupons) adapter.getItem(position);
				ReceiveCouponsTask receiveCouponsTask = new ReceiveCouponsTask(coupons.getId());
				receiveCouponsTask.setBeanClass(Object.class);
				receiveCouponsTask.setCallBack(new IHttpResponseHandler<Object>()
				{

					@Override
					public void onStart()
					{
						showProgreessDialog("正在领取...",false);
						
					}

					@Override
					public void onSuccess(int statusCode, Object result)
					{
						showToastMsg("领取成功");
						// Reloads without the loading overlay so the list shows the server's state
						// after the claim.
						initData(false);
					}

					@Override
					public void onError(int statusCode, String error)
					{
						showToastMsg(error);
						
					}

					@Override
					public void onFinish()
					{
						// The claim dialog closes here on both success and error.
						dismissProgressDialog();
						
					}
				});
				receiveCouponsTask.doGet(mContext);
				
			}
		});

		// Created after the click listener is set; this is fine because the listener reads the
		// field only when tapped.
		adapter = new MyCouponAdapter(mContext);
		mListView.setAdapter(adapter);

	}

	private void btnBackOnClick()
	{
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}
}

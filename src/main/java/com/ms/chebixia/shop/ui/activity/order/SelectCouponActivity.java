/*
 * Lists the coupons the current enterprise offers for one service type and returns the one the
 * user picks to the screen that started this one. onCreate reads the ServiceData extra before
 * sending the request, because the request needs its type. A successful GET fills mCouponsList and
 * the adapter from the same result. A row tap or a tap on the action bar title ends the screen
 * with RESULT_OK, putting the coupon field under EXTRA_RETURN_COUPON.
 */
package com.ms.chebixia.shop.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.http.task.user.GetAvailableCouponTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.adapter.SelectCouponAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 功能:预约订单－获取用户的可用的优惠券列表
 * 
 */
public class SelectCouponActivity extends UserLogOutFinishActivity {
	private ListView mListView;
	private SelectCouponAdapter mAdapter;
	private XListEmptyView mEmpetyView;
	/**
	 * Result key under which the chosen Coupons goes into the returned Intent; the caller reads it
	 * back with the same key.
	 */
	public static final String EXTRA_RETURN_COUPON = "get_coupon";
	private ServiceData mServiceData;
	/**
	 * Set only by a row tap, which finishes the screen at once, so a tap on the title returns
	 * RESULT_OK with this field still null.
	 */
	private Coupons coupon;
	/**
	 * Holds the same result given to the adapter, so a row position indexes straight into it.
	 */
	private List<Coupons> mCouponsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		initActionBar();
		initViews();
		// Must run before the request below, which reads mServiceData.getType().
		getIntentExtras();
		httpRequestGetUserCouponsTask();
	}

	private void getIntentExtras() {
		// The starting Intent is expected to carry a ServiceData under the key "mServiceData"; the
		// coupon request is built from its type.
		mServiceData = (ServiceData) getIntent().getSerializableExtra(
				"mServiceData");
	}

	// Action bar 栏
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("选择卡券");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra(EXTRA_RETURN_COUPON, coupon);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.lv_list);
		mAdapter = new SelectCouponAdapter(mContext);
		mListView.setAdapter(mAdapter);

		mEmpetyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		mEmpetyView.setEmptyInfo(R.drawable.ic_blank_order,
				getString(R.string.txt_coupon_list_empty));
		// The empty view stays up while the adapter has no rows: before the reply arrives, when no
		// coupons come back, and after an error, since onError leaves the adapter untouched.
		mListView.setEmptyView(mEmpetyView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Rows exist only after onSuccess, which sets mCouponsList and the adapter
				// together, so this position matches an index in the list.
				coupon = (Coupons) mCouponsList.get(position);
				Intent data = new Intent();
				data.putExtra(EXTRA_RETURN_COUPON, coupon);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	// 获取我的卡券
	private void httpRequestGetUserCouponsTask() {
		LoggerUtil.d(TAG, "httpRequestGetUserCouponsTask");
		GetAvailableCouponTask mGetUserCouponsTask = new GetAvailableCouponTask(
				TApplication.getInstance().getEnterpriseId(),
				mServiceData.getType());
		// Asks for the body to be parsed as an array of Coupons, matching the List<Coupons> the
		// callback receives.
		mGetUserCouponsTask.setBeanClass(Coupons.class, BaseHttpTask.TYPE_ARRAY);
		mGetUserCouponsTask
				.setCallBack(new IHttpResponseHandler<List<Coupons>>() {
					@Override
					public void onSuccess(int statusCode, List<Coupons> result) {
						mCouponsList = result;
						mAdapter.setList(result);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onError(int statusCode, String error) {
					}

					@Override
					public void onFinish() {
					}
				});
		mGetUserCouponsTask.doGet(mContext);
	}
}

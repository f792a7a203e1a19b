/*
 * Lets the user pick a service city, either the city reported by location or one from the
 * open-city list held by TApplication. onCreate builds the views, registers a local receiver for
 * location results and asks TApplication for fresh location data. onStart and each later location
 * broadcast then redraw the screen through refreshViews. Picking a city stores it with setCity,
 * sends the location_change action and closes the activity. The receiver is registered in onCreate
 * and removed in onDestroy, so it stays active for the activity's whole life.
 */
package com.ms.chebixia.shop.ui.activity.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.view.adapter.SelectCityListAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

public class SelectCityActivity extends BaseActivity {
	
	public static final String EXTRA_RETURN_OPEN_CITY = "return_open_city";

	/**
	 * Created once and kept in a field so that onDestroy can unregister the same instance that was
	 * registered.
	 */
	private BroadcastReceiver mLocationChangeReceiver;
	
	private TextView mTvLocationCity;
	private ListView mLvOpenCitys;

	private SelectCityListAdapter mSelectCityListAdapter;
	
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_select_city);
		initActionBar();
		initViews();
		registLocationChangedBroadcastReceiver();
		TApplication.getInstance().requestLocationData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		refreshViews(true);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistLocationChangedBroadcastReceiver();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar ab = new CommonActionBar(mContext);
		ab.setActionBarTitle(getString(R.string.txt_title_select_city));
		ab.setActionBarTitleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(ab);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mTvLocationCity = (TextView) findViewById(R.id.tv_location_city);
		mTvLocationCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemLocationCityOnClick();
			}
		});
		// Stays disabled until refreshViews finds a located city that is in the open list, so a
		// tap before any location result does nothing.
		mTvLocationCity.setEnabled(false);
		mLvOpenCitys = (ListView) findViewById(R.id.lv_open_citys);
		mLvOpenCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's item is cast to String, so the adapter must return city names
				// from getItem.
				onOpenCitySelected((String) ((Adapter)parent.getAdapter()).getItem(position));
			}
		});
		mSelectCityListAdapter = new SelectCityListAdapter(mContext);
		mLvOpenCitys.setAdapter(mSelectCityListAdapter);
	}
	
	private void itemLocationCityOnClick() {
		LoggerUtil.d(TAG, "itemLocationCityOnClick");
		// Passes on the displayed text, not the raw located name. The view is enabled only in the
		// supported branch of refreshViews, so this text is the short name without 市 and without
		// the not-yet-open note.
		onOpenCitySelected(mTvLocationCity.getText().toString());
	}
	
	/**
	 * Both selection paths end here. It stores the city, sends location_change (the action that
	 * this activity and HomeFragment filter for) and closes the screen.
	 */
	private void onOpenCitySelected(String openCity) {
		TApplication.getInstance().setCity(openCity);
		BroadCastUtil.sendBroadCast(mContext, "location_change");
		finish();
	}
	
	
	
	/**
	 * 返回按钮被点击的执行方法
	 */
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		ActivityUtil.finish(SelectCityActivity.this);
	}
	
	/**
	 * 刷新界面数据
	 */
	private void refreshViews(boolean isSuccess) {
		LoggerUtil.d(TAG, "refreshViews");
		// The list is refilled on every call, so an open-city list that changed after onCreate
		// appears on the next onStart or broadcast.
		mSelectCityListAdapter.setList(TApplication.getInstance().getOpenCityList());
		// isSuccess is false only when the receiver gets location_failed; onStart and
		// location_change both pass true.
		if (isSuccess) {
			String mapCity = TApplication.getInstance().getMapCity();
			// With no located city yet, the view shows the locating tip and stays disabled.
			if (TextUtils.isEmpty(mapCity)) {
				mTvLocationCity.setText(R.string.txt_tip_on_location);
				mTvLocationCity.setEnabled(false);
			} else {
				StringBuilder sbCity = new StringBuilder();
				// For example, a located 深圳市 is shown as 深圳, while the support check below still
				// uses the full name 深圳市.
				if (mapCity.contains("市")) {
					// 显示时去掉“市”字
					String shortCity = mapCity.replace("市", "");
					sbCity.append(shortCity);
				} else {
					sbCity.append(mapCity);
				}
				if (!isSupportOpenCity(mapCity)) {
					mTvLocationCity.setEnabled(false);
					sbCity.append("（当前城市尚未开通服务）");
				} else {
					mTvLocationCity.setEnabled(true);
				}
				mTvLocationCity.setText(sbCity.toString());
			}
		} else {
			mTvLocationCity.setText(R.string.txt_tip_on_location_failed);
			mTvLocationCity.setEnabled(false);
		}
	}
	
	/**
	 * Matches by containment, not equality, so a located 深圳市 matches an open-city entry 深圳. It
	 * returns false for a null name, for a null or empty list, or when no entry is contained in
	 * the name.
	 */
	private boolean isSupportOpenCity(String locationCity) {
		if (null != locationCity) {
			List<String> openCitys = TApplication.getInstance().getOpenCityList();
			if (openCitys != null && openCitys.size() > 0) {
				for (String city : openCitys) {
					if (locationCity.contains(city)) {
						return true;
					} else {
						continue;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 注册定位成功结果更新广播接收者
	 */
	private void registLocationChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "registLocationChangedBroadcastReceiver");
		// An existing receiver instance is reused, but the filter is rebuilt and registered again
		// on every call.
		if (mLocationChangeReceiver == null) {
			mLocationChangeReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					LoggerUtil.d(TAG, "mLocationChangeReceiver onReceive");
					// location_failed redraws the screen with the failure tip; the other filtered
					// action, location_change, redraws it from the current map city.
					if ("location_failed".equals(intent.getAction())) {
						refreshViews(false);
					} else {
						refreshViews(true);
					}
				}
			};
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("location_change");
		filter.addAction("location_failed");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocationChangeReceiver, filter);
	}
	
	/**
	 * 取消注册定位成功结果更新广播接收者
	 */
	private void unRegistLocationChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "unRegistLocationChangedBroadcastReceiver");
		if (mLocationChangeReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocationChangeReceiver);
		}
	}
	
}

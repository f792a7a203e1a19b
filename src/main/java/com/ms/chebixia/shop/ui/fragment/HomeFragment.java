/*
 * Builds the home screen: a pull-to-refresh list of services with a service-type grid and a
 * today-sale bar above it, the current city in a custom action bar, and a new-message icon.
 * onActivityCreated starts three HTTP requests: the service list for the current city and
 * coordinates, the index data (open cities, activity parameters and service types), and
 * user-center data when a user is logged in. Cached list and grid data read with FileUtil are
 * shown first, then replaced and saved again on each successful response. Two local receivers,
 * registered in onCreate and removed in onDestroy, repeat these requests when the city or the user
 * state changes.
 */
package com.ms.chebixia.shop.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.other.IndexInfo;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.service.ServiceList;
import com.ms.chebixia.shop.http.entity.user.UserCenterData;
import com.ms.chebixia.shop.http.task.other.GetHomeDataTask;
import com.ms.chebixia.shop.http.task.other.GetIndexCityDataTask;
import com.ms.chebixia.shop.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.shop.ui.activity.city.SelectCityActivity;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.ui.activity.user.MessageActivity;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.adapter.HomeServiceListAdapter;
import com.ms.chebixia.shop.view.component.HomeActionBarView;
import com.ms.chebixia.shop.view.component.ServiceTypeGridBar;
import com.ms.chebixia.shop.view.component.TodaySaleBar;

import java.util.List;

/** 
 * 主页Fragment
 */
public class HomeFragment extends BaseFragment{

	private HomeActionBarView mHomeActionBarView;
	
	private XListView mXListView;
	
	private ServiceTypeGridBar mServiceTypeGridBar;
	
	/**
	 * Floating copy of the sale bar taken from the layout. A separate TodaySaleBar is added as an
	 * inline list header, and this one is shown only after the top rows scroll away.
	 */
	private TodaySaleBar mTodaySaleBar;		
	
	private HomeServiceListAdapter mServiceListAdapter;
	
	
	/**
	 * Both receivers are registered in onCreate, before the views exist, and unregistered in
	 * onDestroy, so they stay active when the view is rebuilt.
	 */
	private BroadcastReceiver mLocationChangeReceiver;
	private BroadcastReceiver mUserStatuChangeReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate");
		registLocationChangedBroadcastReceiver();
		registUserStatuChangeBroadCastReciver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoggerUtil.i(TAG, "onCreateView");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
		initActionBar(view);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoggerUtil.i(TAG, "onDestroy");
		unRegisterBroadcastReceiver();
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoggerUtil.i(TAG, "onActivityCreated");
		// The requests start after onCreateView, because their callbacks write to the adapter, the
		// grid bar and the action bar created there.
		httpRequestGetHomeDataTask();
		httpRequestGetIndexCityDataTask();
		httpRequestUserCenterData();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar(View view) {
		LoggerUtil.i(TAG, "initActionBar");
		mHomeActionBarView = (HomeActionBarView) view.findViewById(R.id.action_bar_home);
		mHomeActionBarView.setBtnCityOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnCityOnClick();
			}
		});
		// Shows the city stored in TApplication; the location receiver updates this label when
		// location_change arrives.
		mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());
		mHomeActionBarView.setMsgBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnMessageOnClick();
			}
		});
	}
	
	/**
	 * 初始化各个控件
	 * @param view
	 */
	private void initViews(View view) {
		LoggerUtil.i(TAG, "initViews");
		mServiceTypeGridBar = new ServiceTypeGridBar(getActivity());
		// Service types cached under home_gird_type by the index request are shown before the
		// network replies. The cast assumes the file holds a List of ServiceList.
		List<ServiceList> serviceList = (List<ServiceList>) FileUtil.readFile(getActivity(), "home_gird_type");
		mServiceTypeGridBar.setServiceType(serviceList);
		mTodaySaleBar = (TodaySaleBar) view.findViewById(R.id.today_sale_bar);
		mTodaySaleBar.setVisibility(View.GONE);
		mXListView = (XListView) view.findViewById(R.id.lv_service);
		// Only pull-to-refresh is enabled; the service list is not paged, so onLoadMore does
		// nothing.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull reloads the service list and the index data but not user-center data. The
				// refresh state is ended by the service-list request's onFinish.
				httpRequestGetHomeDataTask();
				httpRequestGetIndexCityDataTask();
			}

			@Override
			public void onLoadMore() {
				//do nothing
			}
		});
		// The grid is added first and the inline sale bar second; these are the top rows that the
		// onScroll threshold below counts.
		mXListView.addHeaderView(mServiceTypeGridBar);
		mXListView.addHeaderView(new TodaySaleBar(getActivity()));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
				// The parent's adapter is the one the list actually uses, so positions include the
				// header rows. The null check skips any row whose item is not ServiceData.
				ServiceData serviceData = (ServiceData) ((Adapter)parent.getAdapter()).getItem(position);
				if (serviceData != null) {
					Bundle extras = new Bundle();
					extras.putLong("service_id", serviceData.getId());
					extras.putLong("enterprise_id", serviceData.getEnterpriseId());
					ActivityUtil.next(getActivity(), ServiceDetailActivity.class,extras);
				}
			}
		});
		mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//do nothing
			}
			
			// Runs on every scroll step. A first visible index of 0 or 1 hides the floating bar,
			// and 2 or more shows it.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LoggerUtil.d(TAG, "onScroll firstVisibleItem = " + firstVisibleItem);
				// 列表头部滚出屏幕后显示悬浮的今日特惠栏
				if (firstVisibleItem >= 2) {
					mTodaySaleBar.setVisibility(View.VISIBLE);
				} else {
					mTodaySaleBar.setVisibility(View.GONE);
				}
			}
		});
		mServiceListAdapter = new HomeServiceListAdapter(getActivity());
		mXListView.setAdapter(mServiceListAdapter);
		// Shows the service list cached by the last successful request until the network result
		// arrives; nothing is set when there is no cache.
		List<ServiceData> serviceDataList = (List<ServiceData>) FileUtil.readFile(getActivity(), "home_list");
		if (serviceDataList != null) {
			mServiceListAdapter.setList(serviceDataList);
		}
	}
	
	/**
	 * 我的消息按钮点击事件处理
	 */
	protected void btnMessageOnClick() {
		LoggerUtil.d(TAG, "btnMessageOnClick");
		// Messages require a login; without one, the user is sent to LoginActivity instead.
		if (TApplication.getInstance().isUserLogin()) {
			ActivityUtil.next(HomeFragment.this.getActivity(), MessageActivity.class);
		} else {
			ActivityUtil.next(HomeFragment.this.getActivity(), LoginActivity.class);
		}
	}

	/**
	 * 切换城市按钮点击事件处理方法
	 */
	protected void btnCityOnClick() {
		LoggerUtil.d(TAG, "btnCityOnClick");
		// SelectCityActivity stores the chosen city in TApplication and sends location_change,
		// which the location receiver here filters for.
		ActivityUtil.next(HomeFragment.this.getActivity(), SelectCityActivity.class);
	}
	
	/**
	 * 通过HTTP的GET方式 获取 首页基本信息
	 */
	private void httpRequestGetHomeDataTask() {
		LoggerUtil.d(TAG, "httpRequestGetHomeDataTask");
		// The city and coordinates are read when the request is built, so a call from the location
		// receiver uses the city that was just chosen.
		double longitude = TApplication.getInstance().getmLongitude();
		double latitude = TApplication.getInstance().getmLatitude();
		GetHomeDataTask getHomeDataTask = new GetHomeDataTask(TApplication.getInstance().getCity(), longitude, latitude, 3);
		getHomeDataTask.setBeanClass(ServiceData.class,BaseHttpTask.TYPE_ARRAY);
		getHomeDataTask.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {

			@Override
			public void onSuccess(int statusCode, List<ServiceData> serviceDataList) {
				LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onSuccess statusCode = " + statusCode + " serviceDataList = " + serviceDataList);
				// Replaces the adapter's list and overwrites the home_list cache that initViews
				// reads.
				mServiceListAdapter.setList(serviceDataList);
				FileUtil.saveFile(HomeFragment.this.getActivity(), "home_list", serviceDataList);
			}

			@Override
			public void onStart() {
				//do nothing
			}

			@Override
			public void onFinish() {
				// The refresh state is ended in onFinish rather than in onSuccess or onError.
				mXListView.onRefreshComplete();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpRequestGetHomeDataTask onError statusCode = " + statusCode + " error = " + error);
				showToastMsg(error);
			}
		});
		getHomeDataTask.doGet(getActivity());
	}
	
	/**
	 * 获取首页开通城市，活动图片，服务类型
	 */
	private void httpRequestGetIndexCityDataTask() {
		LoggerUtil.d(TAG, "httpRequestGetIndexCityDataTask");
		GetIndexCityDataTask getIndexCityDataTask = new GetIndexCityDataTask();
		getIndexCityDataTask.setBeanClass(IndexInfo.class);
		getIndexCityDataTask.setCallBack(new IHttpResponseHandler<IndexInfo>() {
			
			@Override
			public void onSuccess(int statusCode, IndexInfo indexInfo) {
				LoggerUtil.d("GetIndexCityData Result: " ,String.valueOf(indexInfo));
				if(indexInfo != null){
					// The open-city list stored here is the one SelectCityActivity displays and
					// matches located cities against.
					TApplication.getInstance().setOpenCityList(indexInfo.getCitys());
					TApplication.getInstance().setActivityUrl(indexInfo.getActivity().getParmas());
					List<ServiceList> serviceList = indexInfo.getServiceList();
					mServiceTypeGridBar.setServiceType(serviceList);
					// Saved under the same key that initViews reads, so the next launch starts
					// with these service types.
					FileUtil.saveFile(getActivity(), "home_gird_type", serviceList);
				}
			}
			
			@Override
			public void onStart() {
				//do nothing
			}
			
			@Override
			public void onFinish() {
				//do nothing
			}
			
			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		getIndexCityDataTask.doGet(getActivity());
	}
	
	/**
	 * 注册地址改变BroadCast
	 */
	private void registLocationChangedBroadcastReceiver() {
		LoggerUtil.d(TAG, "registLocationChangedBroadcastReceiver");
		if (mLocationChangeReceiver == null) {
			mLocationChangeReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					LoggerUtil.d(TAG, "mLocationChangeReceiver onReceive");
					// Reads the city that SelectCityActivity stored before broadcasting, then
					// reloads only the service list; a city change does not fetch the index data
					// again.
					mHomeActionBarView.setBtnCity(TApplication.getInstance().getCity());
					httpRequestGetHomeDataTask();
				}
			};
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("location_change");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocationChangeReceiver, filter);
	}
	
	/**
	 * 注册用户状态发生改变Receiver
	 */
	private void registUserStatuChangeBroadCastReciver() {
		// Unlike the location receiver, this receiver is created anew on every call.
		mUserStatuChangeReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intnet) {
				String action = intnet.getAction();
				// Logout only hides the new-message icon. Every other action fetches user-center
				// data again, which does nothing when no user is logged in.
				if("user_logout_success".equalsIgnoreCase(action)) {
					mHomeActionBarView.hideNewsMsgIcon();
				} else {
					httpRequestUserCenterData();
				}
				// Login, logout and enterprise status changes also reload the index data, whose
				// activity parameters are stored in TApplication.
				if("user_login_success".equalsIgnoreCase(action) || "user_logout_success".equalsIgnoreCase(action)|| "enterprise_status_changed".equalsIgnoreCase(action)) {
					httpRequestGetIndexCityDataTask(); //活动信息
				}
				
			}
		};
		IntentFilter filter = new IntentFilter("user_login_success");
		filter.addAction("user_logout_success");
		filter.addAction("enterprise_status_changed");
		filter.addAction("user_info_change");
		filter.addAction("user_car_info_change");
		filter.addAction("user_order_changed");
		filter.addAction("user_message_count_change");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUserStatuChangeReceiver, filter);
	}
	
	/**
	 * 取消注册的BroadCast
	 */
	private void unRegisterBroadcastReceiver() {
		LoggerUtil.d(TAG, "unRegistLocationChangedBroadcastReceiver");
		// Each receiver is unregistered only if it was created.
		if (mLocationChangeReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocationChangeReceiver);
		}
		if(mUserStatuChangeReceiver != null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUserStatuChangeReceiver);
		}
	}
	/**
	 * 获取个人中心信息
	 */
	private void httpRequestUserCenterData() {
		// Nothing is requested when no user is logged in, so the message icon keeps its current
		// state.
		if (TApplication.getInstance().isUserLogin()) {
			GetUserCenterDataTask getUserCenterDataTask = new GetUserCenterDataTask();
			getUserCenterDataTask.setBeanClass(UserCenterData.class);
			getUserCenterDataTask
					.setCallBack(new IHttpResponseHandler<UserCenterData>() {

						@Override
						public void onSuccess(int statusCode, UserCenterData result) {
							TApplication.getInstance().setUserCenterData(result);
							// An isRead value of 1 hides the new-message icon; any other value
							// shows it.
							if(result.getIsRead() == 1){
								mHomeActionBarView.hideNewsMsgIcon();
							}else{
								mHomeActionBarView.showNewsMsgIcon();
							}
						}

						@Override
						public void onStart() {
							// do nothing
						}

						@Override
						public void onFinish() {
							// do nothing
						}

						// Errors are ignored: nothing is shown to the user and the icon keeps its
						// previous state.
						@Override
						public void onError(int statusCode, String error) {
							// do nothing
						}
					});
			getUserCenterDataTask.doGet(getActivity());
		}
	}
}

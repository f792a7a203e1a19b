/*
 * Shows nearby shops on an AMap map so the driver can pick one and book an insurance purchase
 * there. onCreate reads the car and driver id from the intent, builds the action bar, then sets up
 * the map and requests shops near the location held in TApplication. Each shop becomes a marker
 * carrying its EnterpriseData, and the first result is preselected. Tapping a marker moves the
 * highlight and shows that shop in the info view. Tapping the info view asks for confirmation and
 * sends the booking, which on success broadcasts, opens the order detail and closes this screen.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.task.insurance.GetInsuranceMapDataTask;
import com.ms.chebixia.shop.http.task.insurance.OrderInsuranceEnterpriseTask;
import com.ms.chebixia.shop.view.dialog.BuyInsuranceDialog;
import com.ms.chebixia.shop.view.widget.CollectActionBar;
import com.ms.chebixia.shop.view.widget.InsuranecItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险购买(地图上选)
 */
public class InsuranceBuyActivity extends BaseActivity implements OnClickListener,
		LocationSource, AMapLocationListener, OnCameraChangeListener{
	public static final String EXTRA_CAR_INFO = "car_info";
	public static final String DRIVER_ID      = "driver_id";                       // 车主Id
	private MapView                         mMapView;
	private AMap                            mAMap; 
	private CollectActionBar                mCollectActionBar;
	private ImageView                       mIvZoomIn;			//放大
	private ImageView                      	mIvZoomOut;			//缩小
	/**
	 * Only one marker at a time carries the selected icon; the previous one is reset to the normal
	 * icon before a new one is stored here.
	 */
	private Marker                          mSelectedMarker;                     // 当前被选中的marker
	private CarInfo                         mCarInfo;
	/**
	 * Read with a default of 0 when the extra is absent, and sent as the driver in the booking
	 * request.
	 */
	private long                            mDriverId;
	/**
	 * Written by both location fixes and finished camera moves, so it holds whichever happened
	 * last; addMapCenterMarkOnMap places its marker at this point.
	 */
	private double                          mLat;                                // 地图中心点纬度
	private double                          mLon;                                // 地图中心点经度
	/**
	 * Shop currently shown in the info view and booked by onClick; set by a marker tap or to the
	 * first search result, and null until one of those runs.
	 */
	private EnterpriseData                  data;
	private LocationManagerProxy 			mAMapLocationManager;               // 高德定位
	private OnLocationChangedListener 		mOnLocationChangedListener;         // 定位监听器
	/**
	 * Info panel for the selected shop; it is made visible only once the search returns at least
	 * one shop, and clicking it goes to onClick.
	 */
	private InsuranecItemView               mInsuranceItem;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_insurance_map);
		// Must run before initActionBar, which reads the car number from mCarInfo.
		getIntents();
		initActionBar();
		initViews(savedInstanceState);
	}
	
	/**
	 * 处理跳转传入的参数
	 * @Title: getIntents 
	 */
	private void getIntents() {
		mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
		mDriverId = getIntent().getLongExtra(DRIVER_ID, 0);
	}
	
	private void initViews(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.insurance_map);
		mInsuranceItem = (InsuranecItemView) findViewById(R.id.view_info);
		mIvZoomIn = (ImageView) findViewById(R.id.iv_zoom_in);
		mIvZoomOut = (ImageView) findViewById(R.id.iv_zoom_out);
		mIvZoomIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAMap.animateCamera(CameraUpdateFactory.zoomIn());
			}
		});
		mIvZoomOut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAMap.animateCamera(CameraUpdateFactory.zoomOut());
			}
		});
		mInsuranceItem.setOnClickListener(this);
		// The MapView is given the saved state before its map is fetched and configured below.
		mMapView.onCreate(savedInstanceState);
		
		mAMap = mMapView.getMap();
		mAMap.getUiSettings().setMyLocationButtonEnabled(true);
		mAMap.setOnCameraChangeListener(this);
		mAMap.setLocationSource(this);
		// No location or camera callback has run yet, so mLat and mLon still hold their default
		// values here.
		LatLng latLngzoom = new LatLng(mLat, mLon);
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngzoom, 14.95F));  //地图缩放超过14
		addMyLocationOnMap();
		// These settings override the earlier setMyLocationButtonEnabled(true), so the built-in
		// location button ends up hidden and the custom zoom images stand in for the map's zoom
		// controls.
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		// Runs once, using the location saved in TApplication rather than mLat and mLon.
		getNearbyShops();
		mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Only shop markers carry an object, attached in addMarkersToMap.
				data = (EnterpriseData) marker.getObject();
				if (data!= null) {
					LoggerUtil.i(TAG, "onMarkerClick  data:"+String.valueOf(data));
					if (mSelectedMarker != null) {
						mSelectedMarker.setIcon(BitmapDescriptorFactory
								.fromResource(R.drawable.map_icon_normal_te));
					}
					marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_icon_select_te));
					mSelectedMarker = marker;
					mInsuranceItem.setData(data);
				}
				// Returning true marks the tap as handled, so the map skips its default marker
				// behavior.
				return true;
			}
		});
	}
	

	private void initActionBar() {
		mCollectActionBar = new CollectActionBar(mContext);
		mCollectActionBar.setActionBarTitle("预约门店");
		mCollectActionBar.setActionBarTitleOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// mCarInfo must already be set by getIntents; the car number is shown as the right-hand
		// button text.
		mCollectActionBar.setBtnRight(mCarInfo.getCarNo());
		mSupportActionBar.setCustomView(mCollectActionBar);
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// deactivate runs in both onPause and onDestroy; a second call finds the manager already
		// null and only clears the listener.
		deactivate();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		deactivate();
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onCameraChange(CameraPosition arg0) {
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LoggerUtil.i(TAG, "onCameraChangeFinish");
		// Keeps the camera's target as the center used by addMapCenterMarkOnMap; moving the map
		// does not start a new shop search.
		mLat = cameraPosition.target.latitude;
		mLon = cameraPosition.target.longitude;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		LoggerUtil.i(TAG, "onLocationChanged  "+location.getCity());
		if (mOnLocationChangedListener != null && location != null) {
			// Hands the fix to the map's my-location layer; after deactivate the listener is null,
			// so a fix is then only stored.
			mOnLocationChangedListener.onLocationChanged(location);
		}
		// The fix is also stored in TApplication, which getNearbyShops reads for its query.
		mLat = location.getLatitude();
		mLon = location.getLongitude();
		TApplication.getInstance().setmLatitude(mLat);
		TApplication.getInstance().setmLongitude(mLon);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		LoggerUtil.i(TAG, "activate");
		mOnLocationChangedListener = listener;
		// The manager is created only when none exists; deactivate destroys it and resets the
		// field, so a later activate builds a new one. The request asks for updates every 300000
		// ms, which is five minutes, or after 10 m of movement.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
			// 参数依次为定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
			mAMapLocationManager.requestLocationUpdates("lbs", 300000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		mOnLocationChangedListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onClick(View view) {
		// data is set only after a marker tap or a successful search; until then this tap only
		// shows the failure toast.
		if (data != null) {
			final BuyInsuranceDialog mDialog = new BuyInsuranceDialog(mContext);
			String message = "您确定要预约去" + data.getName() + "购买吗? 预约后可获得180个金币(抵用18元)";
			mDialog.setMessage(message, "180个金币(抵用18元)");
			mDialog.setPositiveButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the booking for the shop held in data at the moment of confirming.
					httpOrderInsuranceEnterprise();
				}
			});
			mDialog.setNegativeButton(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		} else {
			ToastUtil.showMessage(mContext, "当前商家定位失败,请重试...");
		}
	}
	
	/**
	 * 提交预约门店购买保险的请求
	 */
	private void httpOrderInsuranceEnterprise() {
		// Books the shop in data for mDriverId, which is 0 if the intent carried no driver id.
		OrderInsuranceEnterpriseTask mSubmitInsuranceInfoTask = new OrderInsuranceEnterpriseTask(mDriverId,data.getId());
		// The response body is only logged, so it is parsed as a plain Object.
		mSubmitInsuranceInfoTask.setBeanClass(Object.class);
		mSubmitInsuranceInfoTask.setCallBack(new IHttpResponseHandler<Object>() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				LoggerUtil.e(TAG, "" + result);
				Bundle bundle = new Bundle();
				bundle.putSerializable(EXTRA_CAR_INFO, mCarInfo);
				bundle.putBoolean("booking_success", true);     // 表示是预约成功跳转过去的
				// The broadcast goes out before the detail screen opens; the booking_success flag
				// tells that screen it was reached from a booking.
				BroadCastUtil.sendBroadCast(mContext, "insurance_buy_success");
				ActivityUtil.next(InsuranceBuyActivity.this, InsuranceOrderDetailActivity.class,bundle);
				// Finishing removes this map from the back stack, so pressing back on the order
				// detail does not return here.
				finish();
			}

			@Override
			public void onStart() {
				showProgreessDialog("正在提交预约信息...", true);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showWarnMsg(error);
			}
		});
		mSubmitInsuranceInfoTask.doGet(mContext);
	}

	
	/**
	 * 添加定位点到地图
	 */
	private void addMyLocationOnMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_icon_location));
		mAMap.setMyLocationStyle(myLocationStyle);
		// Also called after mAMap.clear() in getNearbyShops, which applies the location style,
		// source and layer again.
		mAMap.setLocationSource(this);// 设置定位监听
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
		mAMap.setMyLocationEnabled(true);
	}

	/**
	 * 获取附近门店
	 * @Title: getNearbyShops 
	 */
	private void getNearbyShops() {
			// Arguments go longitude first, then latitude, then city, all taken from TApplication.
			GetInsuranceMapDataTask getInsuranceMapDataTask = new GetInsuranceMapDataTask(
					TApplication.getInstance().getmLongitude(), 
					TApplication.getInstance().getmLatitude(),
					TApplication.getInstance().getCity());
			// TYPE_ARRAY makes the response arrive as a List of EnterpriseData.
			getInsuranceMapDataTask.setBeanClass(EnterpriseData.class,BaseHttpTask.TYPE_ARRAY);
			getInsuranceMapDataTask.setCallBack(new IHttpResponseHandler<List<EnterpriseData>>() {
				@Override
				public void onSuccess(int statusCode, List<EnterpriseData> result) {
					LoggerUtil.i(TAG, "onSuccess  result:"+result);
					// Clearing first removes every marker, including the earlier center marker and
					// highlight, before the new set is drawn.
					mAMap.clear();
					// The loop variable shadows the field data; the field changes only at the
					// preselection below.
					for (EnterpriseData data : result) {
						addMarkersToMap(data);
					}
					if (result.size()!=0 && result!=null) {
						// The first shop is preselected; with an empty list the info view is not
						// made visible here and data keeps its previous value.
						data = result.get(0);
						mInsuranceItem.setVisibility(View.VISIBLE);
						mInsuranceItem.setData(result.get(0));
					}
					addMyLocationOnMap();
					// Placed at mLat and mLon as they stand when the response arrives.
					addMapCenterMarkOnMap();
					// The highlight goes to the on-screen marker that carries the preselected first
					// shop, taken from those added after clear.
					List<Marker> mapScreenMarkers = mAMap.getMapScreenMarkers();
					if (mapScreenMarkers != null && result.size() != 0) {
						for (Marker marker : mapScreenMarkers) {
							if (marker.getObject() == result.get(0)) {
								marker.setIcon(
										BitmapDescriptorFactory.fromResource(R.drawable.map_icon_select_te));
								mSelectedMarker = marker;
								break;
							}
						}
					}
				}
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onError(int statusCode, String error) {
					// onStart and onFinish are empty, so no progress dialog appears during the
					// search; only errors give feedback.
					showWarnMsg(error);
				}
			});
			getInsuranceMapDataTask.doGet(this);
		}
	
	/**
	 * 添加商家marker到地图
	 * 
	 * @param data
	 */
	private void addMarkersToMap(EnterpriseData data) {
		LatLng latlng = new LatLng(data.getLatitude(), data.getLongitude());
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.map_icon_normal_te));
		// anchor(0.5f, 0.5f) centers the single-frame icon on the shop's coordinate.
		Marker mMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latlng).snippet("0").title(data.getName())
				.icons(giflist).draggable(false).period(50));
		// The attached EnterpriseData is what onMarkerClick and the preselection loop read back
		// from the marker.
		mMarker.setObject(data);
	}

	/**
	 * 增中心标记点
	 * @Title: addMapCenterMarkOnMap 
	 */
	private void addMapCenterMarkOnMap() {
		// No object is attached to this marker, so onMarkerClick skips its highlight and info-view
		// update for it.
		LatLng latlng = new LatLng(mLat, mLon);
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_location));
		
		mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latlng)
				.snippet("0").title(null).icons(giflist).draggable(false)
				.period(50));// 设置多少帧刷新一次图片资源,Marker动画的间隔时间,值越小动画越流畅，但是会耗性能
	}

}

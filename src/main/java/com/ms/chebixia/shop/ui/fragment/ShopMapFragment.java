/*
 * Shows nearby services as markers on an AMap 2D map inside a fragment, and hands the chosen shop
 * off to an external map app for navigation. Services are fetched around mLat/mLon in
 * onActivityCreated and again each time the camera stops moving. Each result becomes a marker
 * carrying its ServiceData, plus one marker for the device position and one for the query center.
 * Tapping a marker highlights it, fills the bottom panel with every loaded service of the same
 * enterprise, and remembers that marker as the navigation target. Location fixes update mLat/mLon
 * and the application-wide coordinates, and navigation goes through a choice dialog.
 */
package com.ms.chebixia.shop.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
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
import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.other.BaiduGPSEntity;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.other.GetLocConvertTask;
import com.ms.chebixia.shop.http.task.service.GetServiceDataTask;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.view.adapter.MapShopAdapter;
import com.ms.chebixia.shop.view.dialog.AlertListDialog;
import com.ms.chebixia.shop.view.dialog.AlertListDialog.OnDialogItemSelectListener;
import com.ms.chebixia.shop.view.wheel.WheelVerticalView;
import com.ms.chebixia.shop.view.wheel.adapter.AbstractWheelTextAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the zoom and my-location buttons, as the map's location
 * source, as the receiver of AMap location fixes, and as the camera listener that triggers
 * refetching.
 */
public class ShopMapFragment extends BaseFragment implements OnClickListener,
		LocationSource, AMapLocationListener, OnCameraChangeListener {

	private static final String TAG = ShopMapFragment.class.getSimpleName();
	/**
	 * Set in onAttach and used as the context for toasts, the adapter, HTTP tasks and
	 * app-installed checks; it is null until the fragment is attached.
	 */
	private Activity mActivity;

	private LocationManagerProxy mAMapLocationManager;
	private MapView mMapView;
	private AMap mAMap;
	private OnLocationChangedListener mOnLocationChangedListener;

	/**
	 * Query center. It starts from the application-wide coordinates when the fragment is
	 * constructed, then each location fix and each finished camera move overwrite it; getProducts
	 * and the center marker read it.
	 */
	private double mLat = TApplication.getInstance().getmLatitude();
	private double mLon = TApplication.getInstance().getmLongitude();

	private ListView mListInfo;
	private List<ServiceData> mDataLsit;
	/**
	 * Services currently on the map, replaced by each successful fetch or by setData. Marker
	 * clicks scan it to group services by enterprise, so it must be non-null before a marker
	 * carrying a ServiceData is tapped.
	 */
	private List<ServiceData> mDataList;
	/**
	 * ServiceData of the last tapped marker, or null if that marker carried none; the Baidu route
	 * later reads its city and description.
	 */
	private ServiceData data = null;

	/**
	 * Replaces the list used for grouping on marker clicks without redrawing any markers; the next
	 * successful fetch overwrites it.
	 */
	public void setData(List<ServiceData> dataList) {
		mDataList = dataList;
	}

	/**
	 * Marker currently highlighted and used as the navigation destination; it goes back to the
	 * normal icon when the map or another marker is tapped.
	 */
	private Marker mSelectedMarker;
	private MapShopAdapter mAdapter;

	private WheelVerticalView mWheelVerticalView;
	private HouseWheelAdapter mHouseWheelAdapter;
	private Marker mMyLocationMarker;
	private ImageView mImgMyLoction;

	private TextView mTxtShopAddress, mTxtDistance;
	private LinearLayout mLLInfo;
	private ImageView mImgDaoHang;
	/**
	 * Order matters: in showSelectDialog, position 0 takes the Baidu path and position 1 takes the
	 * AMap app path.
	 */
	private static final String[] NAV_MAPS = { "百度地图", "高德地图" };
	private AlertListDialog mAlertListDialog;
	private RelativeLayout mRLShopInfoTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so it is already available to any work that the superclass triggers
		// during attach.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and returned for the fragment to attach. The map itself is not
		// set up here but in onActivityCreated, which forwards onCreate to the MapView.
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_shop_map, null);
		mMapView = (MapView) rootView.findViewById(R.id.map);
		mListInfo = (ListView) rootView.findViewById(R.id.lv_info);
		mAdapter = new MapShopAdapter(mActivity);
		mListInfo.setAdapter(mAdapter);
		mLLInfo = (LinearLayout) rootView.findViewById(R.id.ll_info);

		mImgMyLoction = (ImageView) rootView.findViewById(R.id.iv_my_loction);
		mImgMyLoction.setOnClickListener(this);
		mTxtShopAddress = (TextView) rootView.findViewById(R.id.tv_shop_name);
		mTxtDistance = (TextView) rootView.findViewById(R.id.tv_shop_distance);

		ImageView imgZoomIn = (ImageView) rootView
				.findViewById(R.id.iv_zoom_in);
		imgZoomIn.setOnClickListener(this);
		ImageView imgZoomOut = (ImageView) rootView
				.findViewById(R.id.iv_zoom_out);
		imgZoomOut.setOnClickListener(this);
		mRLShopInfoTitle = (RelativeLayout) rootView
				.findViewById(R.id.rl_shop_info);
		// Tapping the panel title opens the shop detail screen with no extras.
		mRLShopInfoTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.next(getActivity(), ShopDetailActivity.class);
			}
		});

		mListInfo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items come from the list that the marker click handler built, so each one
				// belongs to the tapped enterprise. Both ids travel as longs under the keys
				// service_id and enterprise_id.
				MapShopAdapter adapter = (MapShopAdapter) parent.getAdapter();
				ServiceData service = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putLong("service_id", service.getId());
				bundle.putLong("enterprise_id", service.getEnterpriseId());
				ActivityUtil.next(getActivity(), ServiceDetailActivity.class,
						bundle);
			}
		});
		
		mImgDaoHang = (ImageView) rootView.findViewById(R.id.iv_daohang);
		mImgDaoHang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startNavigation();
			}
		});
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoggerUtil.i(TAG, "onActivityCreated");
		// The MapView needs its onCreate forwarded before getMap returns a usable map, and every
		// later step here depends on mAMap.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mAMap.getUiSettings().setMyLocationButtonEnabled(true);
		mAMap.setOnCameraChangeListener(this);
		mAMap.setLocationSource(this);
		LatLng latLngzoom = new LatLng(mLat, mLon);
		// Starts the camera on the query center at zoom 14.95, the same zoom that moveToMyLoction
		// uses.
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngzoom, 14.95f));
		// Tapping empty map returns the highlighted marker to its normal icon and hides the info
		// panel. mSelectedMarker is kept, so navigation still targets it.
		mAMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {

				if (mSelectedMarker != null) {
					mSelectedMarker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_icon_normal_te));
				}
				mLLInfo.setVisibility(View.GONE);
			}
		});

		mAMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker paramMarker) {
				// Markers added by addMyLocationOnMap and addMapCenterMarkOnMap carry no object.
				// Tapping them sets data to null and skips the panel update, while the click is
				// still consumed.
				data = (ServiceData) paramMarker.getObject();
				if (data != null) {
					LoggerUtil.i(TAG, "onMarkerClick  data:" + data);
					// Restores the previously selected marker to its normal icon before the new
					// one is highlighted.
					if (mSelectedMarker != null) {
						if (data.getNature() == ServiceData.NATURE_TYPE_SALE) {
							mSelectedMarker
									.setIcon(BitmapDescriptorFactory
											.fromResource(R.drawable.map_icon_normal_te));
						} else {
							mSelectedMarker
									.setIcon(BitmapDescriptorFactory
											.fromResource(R.drawable.map_icon_normal_te));
						}
					}

					if (data.getNature() == ServiceData.NATURE_TYPE_SALE) {
						paramMarker.setIcon(BitmapDescriptorFactory
								.fromResource(R.drawable.map_icon_select_te));
					} else {
						paramMarker.setIcon(BitmapDescriptorFactory
								.fromResource(R.drawable.map_icon_select_te));
					}
					mSelectedMarker = paramMarker;

					// Collects every loaded service whose enterprise id equals the tapped one. For
					// example, with loaded items from enterprises 7, 9 and 7, a tap on an
					// enterprise-7 marker lists the two enterprise-7 services.
					List<ServiceData> list = new ArrayList<ServiceData>();
					for (int i = 0; i < mDataList.size(); i++) {
						if (data.getEnterpriseId() == mDataList.get(i)
								.getEnterpriseId()) {
							list.add(mDataList.get(i));
						}
					}
					mTxtShopAddress.setText(data.getEnterpriseName());
					// Distance is measured from the application-wide device coordinates, not from
					// the query center.
					mTxtDistance.setText(MapUtils.getDistance(
							TApplication.getInstance().getmLatitude(),
							TApplication.getInstance().getmLongitude(),
							data.getLat(), data.getLon()));
					mAdapter.setList(list);
					mLLInfo.setVisibility(View.VISIBLE);

				}

				// Returning true tells the map this listener has handled the click.
				return true;
			}
		});
		// Hides the built-in my-location and zoom controls; the layout's own buttons drive
		// moveToMyLoction, zoomIn and zoomOut instead.
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		// The first fetch uses the query center taken at construction.
		getProducts();

	}

	/**
	 * Draws the device position from the application-wide coordinates. Anchor 0.5, 0.5 centers the
	 * icon on the point, and no object is attached, so the marker click handler ignores it.
	 */
	private void addMyLocationOnMap() {
		LatLng latlng = new LatLng(TApplication.getInstance().getmLatitude(),
				TApplication.getInstance().getmLongitude());
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.map_icon_my));
		mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latlng)
				.snippet("0")
				.title(null).icons(giflist).draggable(false).period(50));
	}

	/**
	 * Marks the query center mLat/mLon, which after a camera move is the camera target rather than
	 * the device position.
	 */
	private void addMapCenterMarkOnMap() {
		LatLng latlng = new LatLng(mLat, mLon);
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.map_icon_location));
		mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latlng)
				.snippet("0")
				.title(null).icons(giflist).draggable(false).period(50));
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Stops location updates while paused; they restart only if the map calls activate again.
		deactivate();
	}

	/**
	 * Creates one marker per service and attaches its ServiceData through setObject, which the
	 * marker click handler reads back with getObject.
	 */
	private void addMarkersToMap(ServiceData data) {
		LatLng latlng = new LatLng(data.getLat(), data.getLon());
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		if (data.getNature() == ServiceData.NATURE_TYPE_SALE) {
			giflist.add(BitmapDescriptorFactory
					.fromResource(R.drawable.map_icon_normal_te));
		} else {
			giflist.add(BitmapDescriptorFactory
					.fromResource(R.drawable.map_icon_normal_te));
		}

		Marker marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latlng).snippet("0")
				.title(data.getName()).icons(giflist).draggable(false)
				.period(50));
		marker.setObject(data);
	}

	/**
	 * Wheel adapter over a list of strings; getItemText returns null for an index outside
	 * 0..size-1 instead of throwing.
	 */
	class HouseWheelAdapter extends AbstractWheelTextAdapter {
		private List<String> mKeyValueList;

		/**
		 * @return the keyValueList
		 */
		public List<String> getKeyValueList() {
			return mKeyValueList;
		}

		/**
		 * Constructor
		 * 
		 * @param context
		 *            the current context
		 */
		public HouseWheelAdapter(Context context, List<String> keyValueList) {
			super(context);

			this.mKeyValueList = keyValueList;
		}

		@Override
		public CharSequence getItemText(int index) {
			return (index >= 0 && index < mKeyValueList.size()) ? mKeyValueList
					.get(index) : null;
		}

		@Override
		public int getItemsCount() {
			// Reads the list directly, so a null list passed to the constructor makes this throw.
			return mKeyValueList.size();
		}
	}

	/**
	 * Recenters on the application-wide coordinates, which onLocationChanged keeps current.
	 */
	public void moveToMyLoction() {
		LatLng latLngzoom = new LatLng(TApplication.getInstance()
				.getmLatitude(), TApplication.getInstance().getmLongitude());
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngzoom, 14.95f));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_loction:
			moveToMyLoction();
			break;
		case R.id.iv_zoom_in:
			mAMap.animateCamera(CameraUpdateFactory.zoomIn());
			break;
		case R.id.iv_zoom_out:
			mAMap.animateCamera(CameraUpdateFactory.zoomOut());
			break;
		default:
			break;
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		LoggerUtil.i(TAG, "activate");
		mOnLocationChangedListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(
					getActivity());
			// 网络定位，每30秒或移动10米更新一次
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000 * 30, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Can be called more than once: after the first call the manager is null, so the later
		// call from onDestroy only clears fields.
		mOnLocationChangedListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * The platform Location callbacks are required by the listener interface; fixes are handled in
	 * the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null fix only shows the failure toast. A fix with an empty city is still forwarded to
		// the map and still stored, after the toast.
		if (amapLocation == null) {
			ToastUtil.showMessage(mActivity, "定位失败");
			return;
		}
		LoggerUtil.i(TAG, "onLocationChanged  " + amapLocation.getCity());
		// When no map listener is registered, before activate or after deactivate, the toast is
		// shown but the coordinates below are still stored.
		if (mOnLocationChangedListener != null && amapLocation != null) {
			mOnLocationChangedListener.onLocationChanged(amapLocation);
			String locationCity = amapLocation.getCity();
			LoggerUtil.d(TAG, "onLocationChanged locationCity = "
					+ locationCity);
			if (TextUtils.isEmpty(locationCity)) {
				ToastUtil.showMessage(mActivity, "定位失败");
			}
		} else {
			ToastUtil.showMessage(mActivity, "定位失败");
		}
		// Stores the fix locally, which moves the query center, and application-wide, where the
		// distance text, the my-location marker and moveToMyLoction read it.
		mLat = amapLocation.getLatitude();
		mLon =  amapLocation.getLongitude();
		TApplication.getInstance().setmLatitude(mLat);
		TApplication.getInstance().setmLongitude(mLon);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The MapView must receive onDestroy to release its resources.
		mMapView.onDestroy();
		deactivate();
	}
	
	
	/**
	 * 开始导航
	 */
	public void startNavigation() {
		// The destination is the highlighted marker's position, in the map's own coordinates.
		if(mSelectedMarker != null && mSelectedMarker.getPosition() != null) {
			double lat = mSelectedMarker.getPosition().latitude;
			double lon = mSelectedMarker.getPosition().longitude;
			showSelectDialog(lat, lon);
		} else {
			ToastUtil.showMessage(mActivity, "请先选择一个商家喔");
		}
	}

	/**
	 * 显示选择dialog
	 */
	private void showSelectDialog(final double lat, final double lon) {
		// 每次重新创建，使监听器使用当前选中商家的坐标
		mAlertListDialog = new AlertListDialog(getActivity());
		mAlertListDialog.setTitle("选择地图导航");
		mAlertListDialog.setItems(NAV_MAPS);
		mAlertListDialog
				.setOnDialogItemSelectListener(new OnDialogItemSelectListener() {

					@Override
					public void onItemSelect(int position) {
						// If the chosen app is not installed, the dialog stays open so the other
						// entry can be picked; any other position just dismisses it.
						switch (position) {
						case 0:
							if (AndroidUtil.isAppInstalled(mActivity,
									"com.baidu.BaiduMap")) {
								skipBaidu(lat, lon);
								mAlertListDialog.dismiss();
							} else {
								ToastUtil.showMessage(mActivity,
										"您还没有安装百度地图哦");
							}

							break;
						case 1:
							if (AndroidUtil.isAppInstalled(mActivity,
									"com.autonavi.minimap")) {
								skipGaode(lat, lon);
								mAlertListDialog.dismiss();
							} else {
								ToastUtil.showMessage(mActivity,"您还没有安装高德地图哦");
							}
							break;
						default:
							mAlertListDialog.dismiss();
							break;
						}
					}
				});
		mAlertListDialog.show();
	}

	/**
	 * 调用高德地图唤起 并规划路线
	 * 
	 */
	private void skipGaode(double lat, double lon) {
		// 开启高德地图
		try {
			// 路线规划时，不用填写起点名称
			Intent intent = new Intent();
			// 指定开启软件的动作
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			// 地址转高德以后的经纬度
			intent.setData(Uri
					.parse("androidamap://navi?sourceApplication=appname&lat="
							+ lat + "&lon=" + lon + "&dev=0&style=2"));
			// setPackage limits resolution to the AMap app. The coordinates are passed unchanged,
			// while the Baidu path converts them first, and a failed start is only logged.
			intent.setPackage("com.autonavi.minimap");
			// 启动地图并规划路线
			startActivity(intent);
		} catch (Exception e) {
			Log.e("intent", e.getMessage());
		}
	}

	/**
	 * 调用百度地图导航
	 * 
	 */
	private void skipBaidu(double lat, double lon) {
		// 先转换为百度坐标
		convertToBaidu(lat, lon);
	}

	/**
	 * 启动百度地图进行导航
	 * 
	 * @param lat
	 * @param lan
	 * @param cityString
	 * @param addString
	 */
	private void startBaiduMapIntent(String lat, String lan,
			String cityString, String addString) {
		LoggerUtil.d(TAG, "startBaiduMapIntent lat = "
				+ lat + " lan = " + lan);
		try {
			// Intent.getIntent parses this intent: URI. The origin is mLat,mLon, holding the last
			// fix or camera target, whichever was set later, and the destination is the converted
			// point. Names go through Uri.encode so spaces and separators survive the query
			// string.
			Intent intent = Intent
					.getIntent("intent://map/direction?origin=latlng:"
							+ mLat + "," + mLon
							+ "|name:我的位置&destination=latlng:"
							+ lat + "," + lan + "|name:" + Uri.encode(addString)+ "&mode=driving&"
							+ "region=" + Uri.encode(cityString)
							+ "&src=yourCompanyName|yourAppName"
							+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			// 启动软件
			startActivity(intent);
		} catch (URISyntaxException e) {
			Log.e("intent", e.getMessage());
		}
	}

	/**
	 * 经纬度转换
	 */
	private void convertToBaidu(double lat, double lon) {
		// GetLocConvertTask takes longitude first, the reverse of this method's parameters. The
		// conversion is asynchronous, so navigation starts only in onSuccess.
		GetLocConvertTask httpRequestConvertToBaidu = new GetLocConvertTask(
				lon, lat);
		httpRequestConvertToBaidu.setBeanClass(BaiduGPSEntity.class, BaseHttpTask.TYPE_BAIDU);
		httpRequestConvertToBaidu
				.setCallBack(new IHttpResponseHandler<BaiduGPSEntity>() {

					@Override
					public void onStart() {
						LoggerUtil
								.d(TAG,
										"httpRequestConvertToBaidu onStart");
					}

					@Override
					public void onFinish() {
						LoggerUtil
								.d(TAG,
										"httpRequestConvertToBaidu onFinish");
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG,
								"httpRequestConvertToBaidu onError error = "
										+ error);
						// On failure no navigation starts, and the toast is the only signal.
						ToastUtil.showMessage(mActivity, "导航失败，请稍后重试");
					}

					@Override
					public void onSuccess(int statusCode,
							BaiduGPSEntity baiduGPSEntity) {
						LoggerUtil
								.d(TAG,
										"httpRequestConvertToBaidu onSuccess baiduGPSEntity = "
												+ baiduGPSEntity);
						// City and address come from data, the ServiceData of the last tapped
						// marker that carried one, not from the converted entity.
						startBaiduMapIntent(
								String.valueOf(baiduGPSEntity
										.getLat()),
								String.valueOf(baiduGPSEntity
										.getLon()),
								data.getCity(),
								data.getDescription());
					}
				});
		httpRequestConvertToBaidu.doGetWithoutToken(mActivity);

	}
	
	/**
	 * 获得产品列表
	 */
	private void getProducts() {
		// Queries the application's city around mLon/mLat, longitude first, with mType and the
		// fixed values 1, 20 and -1.
		GetServiceDataTask httpRequestServiceQuery = new GetServiceDataTask(
				TApplication.getInstance().getCity(), mLon,
				mLat, mType, 1,
				20, -1);
		httpRequestServiceQuery.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_ARRAY);
		httpRequestServiceQuery.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			// Errors leave the current markers and list in place.
			@Override
			public void onError(int statusCode, String error) {

			}

			@Override
			public void onSuccess(int statusCode, List<ServiceData> result) {
				LoggerUtil.i(TAG, "onSuccess  result:" + result);
				mDataLsit = result;
				mDataList = result;
				// Clearing removes all existing markers so each fetch redraws from scratch; the
				// device and center markers are added after the services.
				mAMap.clear();
				// 定制Marker图标
				for (ServiceData serviceData : result) {
					addMarkersToMap(serviceData);
				}
				
				addMyLocationOnMap();
				addMapCenterMarkOnMap();
			}
		});
		httpRequestServiceQuery.doGet(mActivity);
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	/**
	 * Service type sent with each query. It defaults to 0, so setType must run before
	 * onActivityCreated for the first fetch to use it.
	 */
	private int mType;

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	/**
	 * Each finished camera move hides the info panel, moves the query center to the camera target
	 * and refetches, so panning or zooming reloads the markers.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LoggerUtil.i(TAG, "onCameraChangeFinish");
		mLLInfo.setVisibility(View.GONE);
		mLat = cameraPosition.target.latitude;
		mLon = cameraPosition.target.longitude;
		getProducts();
	}

}

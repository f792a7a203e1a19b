/*
 * Shows a shop's position on an AMap 2D map with a marker and the user's own location, and hands
 * driving navigation off to the Baidu Map or Gaode app. onCreate reads the enterprise data held by
 * the application object; without it the screen closes at once, otherwise it builds the action bar
 * and map and places the marker. The right action-bar button opens a list dialog: Gaode gets the
 * shop coordinates directly, while Baidu first needs them converted by an HTTP task and is
 * launched from that task's success callback. The map drives location updates through activate and
 * deactivate, which create and release the location manager proxy that onDestroy also tears down.
 */
package com.ms.chebixia.shop.ui.activity.shop;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.other.BaiduGPSEntity;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.task.other.GetLocConvertTask;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.dialog.AlertListDialog;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Implements LocationSource so the map asks this activity to start and stop locating, and
 * AMapLocationListener so fixes arrive in onLocationChanged(AMapLocation).
 */
public class ShopMapDetailActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    private MapView mMapView;
    private AMap mAMap;
    /**
     * Created lazily in activate and released and nulled in both deactivate and onDestroy; null
     * means no location updates are requested.
     */
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Callback handed over by the map in activate; fixes are forwarded only while it is non-null.
     */
    private OnLocationChangedListener mListener;

    /**
     * Built on the first navigation tap and reused for every later tap.
     */
    private AlertListDialog mAlertListDialog;
    /**
     * Order matters: index 0 selects the Baidu branch and index 1 the Gaode branch in
     * showSelectDialog.
     */
    private String[] navMapNames;

    /**
     * Origin of the Baidu route, copied once from the application in initExtras; location fixes
     * received on this screen do not update it.
     */
    private double currentLatitude;
    private double currentLongitude;

    private EnterpriseData mEnterpriseData;

    public ShopMapDetailActivity() {
        navMapNames = new String[]{"百度地图", "高德地图"};
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");

        // Checked before any view is built, because every later step reads the shop's coordinates,
        // city or address from it.
        mEnterpriseData = TApplication.getInstance().getEnterpriseData();

        if (mEnterpriseData == null) {
            // Finishing here leaves mMapView null, which is why onResume, onPause and onDestroy
            // guard it.
            ActivityUtil.finish(this);
        } else {
            initExtras();
            initActionBar();
            // initViews must run before refreshViews, since setShopMapData and addMyLocationOnMap
            // use the mAMap it obtains.
            initViews(savedInstanceState);
            refreshViews(mEnterpriseData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Same teardown as deactivate, so updates stop even if the map never called deactivate.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    private void initExtras() {
        currentLatitude = TApplication.getInstance().getmLatitude();
        currentLongitude = TApplication.getInstance().getmLongitude();
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("商家位置");
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        commonActionBar.setBtnRight("导航");
        commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNavOnClick();
            }
        });

        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews(Bundle savedInstanceState) {
        LoggerUtil.d(TAG, "initViews");
        setContentView(R.layout.activity_shop_map_detail);

        mMapView = (MapView) findViewById(R.id.map_view);
        // The MapView must receive its own onCreate with the saved state before getMap returns a
        // usable map.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(true);
        mAMap.getUiSettings().setAllGesturesEnabled(true);
    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        ActivityUtil.finish(this);
    }

    private void btnNavOnClick() {
        LoggerUtil.d(TAG, "btnNavOnClick");
        // Guards the tap; the coordinates passed on are the shop's, not the user's.
        if (mEnterpriseData != null) {
            double shopLatitude = mEnterpriseData.getLatitude();
            double shopLongitude = mEnterpriseData.getLongitude();
            startNavigation(shopLatitude,shopLongitude);
        }
    }

    public void startNavigation(double lat , double lon) {
        showSelectDialog(lat,lon);
    }

    /**
     * The item listener is attached only when the dialog is first built, so it keeps the lat and
     * lon of that first call; here they always come from the same mEnterpriseData.
     */
    private void showSelectDialog(final double lat, final double lon) {
        if (mAlertListDialog == null) {
            mAlertListDialog = new AlertListDialog(mContext);
            mAlertListDialog.setTitle("选择地图导航");
            mAlertListDialog.setItems(navMapNames);
            mAlertListDialog.setOnDialogItemSelectListener(new AlertListDialog.OnDialogItemSelectListener() {
                @Override
                public void onItemSelect(int which) {
                    switch (which) {
                        case 0:
                            // The dialog is dismissed only after a launch attempt; when the app is
                            // missing it stays open with a toast so the other map can be picked.
                            if (AndroidUtil.isAppInstalled(mContext, "com.baidu.BaiduMap")) {
                                skipBaidu(lat,lon);
                                mAlertListDialog.dismiss();
                            } else {
                                showToastMsg("您还没有安装百度地图哦");
                            }
                            break;
                        case 1:
                            if (AndroidUtil.isAppInstalled(mContext, "com.autonavi.minimap")) {
                                skipGaode(lat,lon);
                                mAlertListDialog.dismiss();
                            } else {
                                showToastMsg("您还没有安装高德地图哦");
                            }
                            break;

                        // Any other index simply closes the dialog.
                        default:
                            mAlertListDialog.dismiss();
                            break;
                    }
                }
            });
        }
        mAlertListDialog.show();
    }

    private void skipGaode(double lat , double lon) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Coordinates are appended using Double's string form, for example 31.2 becomes
            // "31.2", unconverted from the values stored for the shop.
            intent.setData(
                    Uri.parse(
                            "androidamap://navi?sourceApplication=appname"
                                    + "&lat=" + lat + "&lon=" + lon + "&dev=" + 0
                                    + "&style=" + "2"));
            // Restricting the intent to this package keeps other handlers of the scheme out; any
            // exception from building or starting it is caught and logged.
            intent.setPackage("com.autonavi.minimap");
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.e("intent", e.getMessage());
        }
    }

    private void skipBaidu(double lat , double lon) {
        // Nothing launches here; Baidu is started later from convertToBaidu's success callback, or
        // not at all if the request fails.
        convertToBaidu(lat,lon);
    }

	// 启动百度地图路线查询
    private void startBaiduMapIntent(String lat, String lan, String cityString, String addString) {
        LoggerUtil.d(TAG, "startBaiduMapIntent lat = " + lat + " lan = " + lan);
        // Intent.getIntent parses the intent: URI text, taking scheme and package from the #Intent
        // fragment; malformed text throws URISyntaxException, which is only logged.
        try {
            // The route starts at the position read in initExtras and ends at the converted shop
            // position; name and region are appended encoded.
            Intent intent = Intent
                    .getIntent("intent://map/direction?origin=latlng:"
                            + currentLatitude + "," + currentLongitude
                            + "|name:我的位置&destination=latlng:" + lat + "," + lan
                            + "|name:" + Uri.encode(addString)
                            + "&mode=driving&region="+ Uri.encode(cityString)
                            + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            mContext.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    private void convertToBaidu(final double lat , final double lon) {
        // The task takes longitude first and latitude second, the reverse of this method's
        // parameters.
        GetLocConvertTask getLocConvertTask = new GetLocConvertTask(lon, lat);
        // Response is parsed into BaiduGPSEntity, whose lat and lon feed the Baidu launch.
        getLocConvertTask.setBeanClass(BaiduGPSEntity.class, BaseHttpTask.TYPE_BAIDU);
        getLocConvertTask.setCallBack(new IHttpResponseHandler<BaiduGPSEntity>() {
            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onStart");

            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onFinish");

            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onError error = " + error);
                // On failure the user sees a notice and no navigation starts.
                showNoticeMsg("导航失败，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, BaiduGPSEntity baiduGPSEntity) {
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onSuccess baiduGPSEntity = " + baiduGPSEntity);
                // Converted values become strings for the URI; the shop's city goes in as the
                // route region and its address as the destination name.
                startBaiduMapIntent(String.valueOf(baiduGPSEntity.getLat()),
                        String.valueOf(baiduGPSEntity.getLon()),
                        mEnterpriseData.getCity(),
                        mEnterpriseData.getAddress());
            }
        });
        // Sent without a token; the result arrives later through the callback above.
        getLocConvertTask.doGetWithoutToken(mContext);
    }

    /**
     * The parameter shadows the field; onCreate passes the same object, so both refer to one shop.
     */
    private void refreshViews(EnterpriseData mEnterpriseData) {
        LoggerUtil.d(TAG, "refreshViews EnterpriseData = " + mEnterpriseData);
        if (mEnterpriseData != null) {
            setShopMapData(mEnterpriseData);
            addMyLocationOnMap();
        }
    }

    private void setShopMapData(EnterpriseData enterpriseData) {
        // The camera is centred on the shop at zoom 14.95 before the marker is added.
        LatLng latLngzoom = new LatLng(enterpriseData.getLatitude(), enterpriseData.getLongitude());
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngzoom, 14.95f));

        LatLng latlng = new LatLng(enterpriseData.getLatitude(), enterpriseData.getLongitude());
        // A single-icon list is passed to icons; the 0.5/0.5 anchor centres that icon on the shop
        // position.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_select));
        mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latlng)
                .icons(giflist)
                .draggable(false)
                .period(50));
    }

    private void addMyLocationOnMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_my));//设置小蓝点的图标
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Registering this activity makes the map call activate when it needs location and
        // deactivate when it stops.
        mAMap.setLocationSource(this);// 设置定位监听
    }

    /**
     * These four callbacks come from the Android location listener interface and are left empty;
     * fixes are handled in the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Forwards only fixes whose error code is 0 and only while a map listener is attached; any
        // other fix is dropped without notice.
        if (mListener != null && aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        this.mListener = listener;
        // The proxy is created once; a repeated activate only replaces the listener and keeps the
        // existing request.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // 网络定位，每60秒或移动10米更新一次
            mAMapLocationManager.requestLocationData("lbs", 60 * 1000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes late fixes be ignored; nulling the proxy lets a later
        // activate build a fresh one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

}

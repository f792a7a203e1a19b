/*
 * Shows one shop on a full-screen AMap 2D map and hands navigation to an installed Baidu or AMap
 * app. The shop arrives as a serialized EnterpriseData extra under FLAG_SHOP_DETAIL, and onCreate
 * reads it before building the views because initViews puts its marker on the map and fills the
 * info card. The activity is also the map's LocationSource: once the map calls activate, AMap
 * network fixes flow into onLocationChanged, which redraws the location dot and rewrites mLat/mLon
 * plus the application-wide position. The 导航 button opens a bottom wheel dialog; AMap gets the
 * shop coordinates directly, while Baidu first needs an HTTP conversion whose success callback
 * starts the Baidu intent.
 */
package com.ms.chebixia.shop.ui.activity.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.other.BaiduGPSEntity;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.task.other.GetLocConvertTask;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.wheel.WheelVerticalView;
import com.ms.chebixia.shop.view.wheel.adapter.AbstractWheelTextAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.ms.chebixia.shop.view.widget.ShopItemView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家位置地图，可选择第三方地图导航
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {

    /**
     * Intent extra key under which callers put the Serializable EnterpriseData; the marker, the
     * info card and navigation all read the shop it carries.
     */
    public static final String FLAG_SHOP_DETAIL = "shop_deteal";

    private MapView mMapView;
    private AMap mAMap;
    private LinearLayout mLLInfo;
    private ShopItemView mShopItemView;
    private ImageView mImgMyLoction;
    private ImageView mImgZoomIn;
    private ImageView mImgZoomOut;

    // The last known position until this screen's own fix arrives.
    private double mLat = TApplication.getInstance().getmLatitude();
    private double mLon = TApplication.getInstance().getmLongitude();

    /**
     * Callback the map passed to activate. deactivate clears it, so fixes arriving afterwards only
     * update the stored position and no longer move the location dot.
     */
    private OnLocationChangedListener mOnLocationChangedListener;
    /**
     * Location client created lazily in activate and torn down in deactivate; null means no
     * updates are being requested.
     */
    private LocationManagerProxy mAMapLocationManager;

    /**
     * Shop to show, taken from the intent; its latitude and longitude are placed on the AMap map
     * as they are.
     */
    private EnterpriseData mShopData;
    private WheelVerticalView mWheelVerticalView;
    /**
     * Kept in a field so the ensure button can read the chosen label back from the adapter.
     */
    private HouseWheelAdapter mHouseWheelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Must run before initViews, which dereferences mShopData for the marker and the info
        // card.
        getIntentExtras();
        initActionBar();
        initViews(savedInstanceState);
    }

    /**
     * Tapping the title closes the screen, and the right-hand 导航 button opens the app chooser
     * through startNavigation.
     */
    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("地图");
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonActionBar.setBtnRight("导航");
        commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavigation();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map);
        mLLInfo = (LinearLayout) findViewById(R.id.ll_info);
        mShopItemView = (ShopItemView) findViewById(R.id.view_info);

        mImgMyLoction = (ImageView) findViewById(R.id.iv_my_loction);
        mImgMyLoction.setOnClickListener(this);
        mImgZoomIn = (ImageView) findViewById(R.id.iv_zoom_in);
        mImgZoomIn.setOnClickListener(this);
        mImgZoomOut = (ImageView) findViewById(R.id.iv_zoom_out);
        mImgZoomOut.setOnClickListener(this);

        // MapView needs onCreate before getMap is used; it is then driven by the onResume, onPause
        // and onDestroy overrides below.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Registering as LocationSource lets the map call activate when location display starts;
        // addMyLocationOnMap registers it again and turns display on.
        mAMap.setLocationSource(this);// 设置定位监听

        // 高德的经纬度
        LatLng latLngzoom = new LatLng(mLat, mLon);
        // The first view centres on the last known user position, not on the shop, at zoom 14.95.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngzoom, 14.95f));

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
        mLLInfo.setVisibility(View.VISIBLE);
        // The built-in button ends up hidden because this call comes after the earlier enable. The
        // iv_my_loction image takes its place, and the custom zoom images replace the hidden zoom
        // controls.
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        mAMap.getUiSettings().setZoomControlsEnabled(false);

        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                mLLInfo.setVisibility(View.VISIBLE);
                // Returning true marks the click as handled, so the only effect of tapping the
                // shop marker is showing the info card.
                return true;
            }
        });
        addMyLocationOnMap();
        addMarkersToMap(mShopData);
        mShopItemView.setShopData(mShopData);
    }

    /**
     * 在地图上添加定位图标
     */
    private void addMyLocationOnMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory
                        .fromResource(R.drawable.map_icon_location));
        mAMap.setMyLocationStyle(myLocationStyle);

        mAMap.setLocationSource(this);// 设置定位监听

        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。

        // Enabling my-location makes the map call activate on this LocationSource, which starts
        // the network fixes.
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，设置为false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    private void getIntentExtras() {
        // The cast expects an EnterpriseData; a missing extra yields null.
        mShopData = (EnterpriseData) getIntent().getSerializableExtra(FLAG_SHOP_DETAIL);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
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
        // Location updates stop whenever the screen leaves the foreground. Calling deactivate
        // again from onDestroy does nothing more, because it checks the manager for null.
        deactivate();
    }

    private void addMarkersToMap(EnterpriseData data) {
        // The shop position goes onto the AMap map without any coordinate conversion.
        LatLng latlng = new LatLng(data.getLatitude(), data.getLongitude());
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_normal_te));
        // Anchor 0.5/0.5 puts the icon's centre on the point. The icons list holds a single frame,
        // so the animated-icon call with period 50 still shows one still image.
        Marker mMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latlng)
                .snippet("0")
                .title(data.getName())
                .icons(giflist)
                .draggable(false).period(50));
        // Attaches the shop to the marker so marker code can get it back through getObject.
        mMarker.setObject(data);
    }

    /**
     * 移动到我的位置
     */
    public void moveToMyLoction() {
        // 高德的经纬度
        LatLng latLngzoom = new LatLng(mLat, mLon);
        // Re-centres on mLat/mLon, which onLocationChanged keeps current, at the startup zoom of
        // 14.95. The move is instant, unlike the animated zoom buttons.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngzoom, 14.95f));
    }

    @Override
    public void onClick(View v) {
        // Only the three custom map images register this listener; any other id falls through with
        // no effect.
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
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        LoggerUtil.i(TAG, "activate");
        mOnLocationChangedListener = listener;
        if (mAMapLocationManager == null) {
            // The client is created only when none exists, so a repeated activate just swaps the
            // callback and adds no second request. The network provider is asked for updates with
            // a time argument of 5 * 60 * 1000 = 300000 ms and a distance argument of 10.
            mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
            mAMapLocationManager.requestLocationUpdates(
                    LocationProviderProxy.AMapNetwork, 5 * 60 * 1000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            // removeUpdates runs before destory so this listener is unregistered before the client
            // is released. The field is then nulled so that activate can build a fresh client.
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(Location arg0) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        LoggerUtil.i(TAG, "onLocationChanged  " + location.getCity());
        // The listener is null between deactivate and the next activate. The fix is then not
        // drawn, but it is still stored below.
        if (mOnLocationChangedListener != null && location != null) {
            mOnLocationChangedListener.onLocationChanged(location);
        }
        mLat = location.getLatitude();
        mLon = location.getLongitude();
        // Writing the fix back to the application lets later screens start from it, including the
        // field initialisers of the next MapActivity.
        TApplication.getInstance().setmLatitude(mLat);
        TApplication.getInstance().setmLongitude(mLon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        deactivate();
    }

    /**
     * 开始导航
     */
    public void startNavigation() {
        double lat;
        double lon;
        // Navigation always targets the shop. The user's own position enters only as the origin of
        // the Baidu route.
        lat = mShopData.getLatitude();
        lon = mShopData.getLongitude();
        showSelectDialog(lat, lon);
    }


    private void showSelectDialog(double lat, double lon) {
        final double myLat = lat;
        final double myLon = lon;
        // Inflated without a parent because the dialog takes the view in setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.search_wheel, null, false);
        mWheelVerticalView = (WheelVerticalView) view.findViewById(R.id.wheel_view);
        // List order fixes the wheel indices: item 0 is Baidu and item 1 is AMap, and
        // setCurrentItem(0) preselects Baidu.
        List<String> sexList = new ArrayList<>();
        sexList.add("百度地图");
        sexList.add("高德地图");
        mHouseWheelAdapter = new HouseWheelAdapter(this, sexList);
        mHouseWheelAdapter.setItemResource(R.layout.zxbd_wheel_item);
        mHouseWheelAdapter.setItemTextResource(R.id.name);
        mWheelVerticalView.setViewAdapter(mHouseWheelAdapter);
        mWheelVerticalView.setCyclic(false);
        mWheelVerticalView.setCurrentItem(0);
        mWheelVerticalView.setVisibleItems(5);

        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, content height and bottom gravity make the dialog sit as a bottom
        // sheet.
        lp.width = DensityUtil.getScreenWidth(this);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The branch is chosen by comparing the selected text with the literal labels, so these
        // must match the list entries. A text that matches neither label just closes the dialog.
        view.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 打开相应的APP，未安装时保留对话框
                if (mHouseWheelAdapter.getItemText(mWheelVerticalView.getCurrentItem()).equals("百度地图")) {
                    if (AndroidUtil.isAppInstalled(MapActivity.this, "com.baidu.BaiduMap")) {
                        skipBaidu(myLat, myLon);
                    } else {
                        showNoticeMsg("您还没有安装百度地图哦");
                        return;
                    }
                } else if (mHouseWheelAdapter.getItemText(mWheelVerticalView.getCurrentItem()).equals("高德地图")) {
                    if (AndroidUtil.isAppInstalled(MapActivity.this, "com.autonavi.minimap")) {
                        skipGaode(myLat, myLon);
                    } else {
                        showNoticeMsg("您还没有安装高德地图哦");
                        return;
                    }
                }
                // Reached after an app is launched, after the Baidu conversion request is started,
                // or when no label matched.
                dialog.cancel();
            }
        });
    }


    /**
     * Supplies the wheel's item count and item texts from a plain list of labels.
     */
    class HouseWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> mKeyValueList;

        public List<String> getKeyValueList() {
            return mKeyValueList;
        }

        public HouseWheelAdapter(Context context, List<String> keyValueList) {
            super(context);
            this.mKeyValueList = keyValueList;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indexes outside 0..size-1 yield null instead of throwing.
            if (index >= 0 && index < mKeyValueList.size()) {
                String text = mKeyValueList.get(index);
                return text;
            } else {
                return null;
            }
        }

        @Override
        public int getItemsCount() {
            return mKeyValueList.size();
        }
    }

    /**
     * 高德
     */
    private void skipGaode(double myLat, double myLon) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // The query carries the shop coordinates unconverted; sourceApplication, dev and style
            // are fixed values.
            intent.setData(Uri
                    .parse("androidamap://navi?sourceApplication=appname" +
                            "&lat=" + myLat + "&lon=" + myLon + "&dev=0&style=2"));
            // Restricting the intent to the AMap package means only that app resolves the URI. If
            // starting it throws, the exception is only logged.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } catch (Exception e) {
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * 百度
     */
    private void skipBaidu(double myLat, double myLon) {
        // 将高德坐标转换成百度坐标
        convertToBaidu(myLat, myLon);
    }

    private void startBaiduMapIntent(String baiduLat, String baiduLon, String cityString, String addString) {
        LoggerUtil.d(TAG, "startBaiduMapIntent lat = " + baiduLat + " lan = " + baiduLon);
        try {
            // Intent.getIntent parses an intent: URI whose fragment sets the bdapp scheme and the
            // Baidu package. The origin is mLat/mLon as stored, and the destination is the
            // converted shop point. Name and region are URI-encoded because they can hold Chinese
            // text or separators; the numbers are not encoded.
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:"
                    + mLat + "," + mLon + "|name:我的位置&destination=latlng:"
                    + baiduLat + "," + baiduLon + "|name:" + Uri.encode(addString) + "&mode=driving&region=" + Uri.encode(cityString) + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    private void convertToBaidu(double myLat, double myLon) {
        // This constructor takes longitude first, the reverse of this method's parameter order.
        GetLocConvertTask getLocConvertTask = new GetLocConvertTask(myLon, myLat);
        // The response is parsed into BaiduGPSEntity using the task's Baidu response type.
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
                // On failure a log line is written and the user is told. The dialog is already
                // closed and no app opens.
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onError error = " + error);
                showNoticeMsg("导航失败，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, BaiduGPSEntity baiduGPSEntity) {
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onSuccess baiduGPSEntity = " + baiduGPSEntity);
                // The converted values are passed on as strings. City and address come from
                // mShopData, not from the response.
                startBaiduMapIntent(String.valueOf(baiduGPSEntity.getLat()),
                        String.valueOf(baiduGPSEntity.getLon()), mShopData.getCity(), mShopData.getAddress());
            }
        });
        // Sends the GET request without the user's token.
        getLocConvertTask.doGetWithoutToken(this);
    }
}

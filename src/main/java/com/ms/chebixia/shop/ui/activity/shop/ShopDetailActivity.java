/*
 * Shows a shop's introduction: a small, non-interactive map with the shop's marker, followed by
 * location, introduction and special-service bars filled from the same EnterpriseData. The shop
 * comes from application-wide TApplication state rather than from the intent, and the screen
 * closes at once if none is stored there. Tapping the map's cover view or the location bar opens
 * ShopMapDetailActivity, and the phone icon in the action bar dials the shop.
 */
package com.ms.chebixia.shop.ui.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.component.shop.ShopBriefIntroBar;
import com.ms.chebixia.shop.view.component.shop.ShopLocationBar;
import com.ms.chebixia.shop.view.component.shop.SpecialServiceBar;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.ArrayList;

/**
 * 商家简介
 */
public class ShopDetailActivity extends BaseActivity {

    private ShopLocationBar mShopLocationBar;
    private ShopBriefIntroBar mShopBriefIntroBar;
    private SpecialServiceBar mSpecialServiceBar;

    // 小地图
    private View mMapCoverZone;
    /**
     * Every gesture on this map is off, so the taps that open the full map are received by
     * mMapCoverZone instead.
     */
    private MapView mMapView;
    private AMap mAMap;
    private EnterpriseData mEnterpriseData;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        // This is whatever shop was last stored in the application. A null ends the activity
        // before any layout is set.
        mEnterpriseData = TApplication.getInstance().getEnterpriseData();
        if (null == mEnterpriseData) {
            ActivityUtil.finish(this);
        } else {
            // initActionBar runs before initViews, where setContentView happens; refreshViews
            // needs the views that initViews looks up.
            initActionBar();
            initViews(savedInstanceState);
            refreshViews(mEnterpriseData);
        }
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished at once for want of shop data.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("商家简介");
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        commonActionBar.setImageRight(R.drawable.icon_phone);
        commonActionBar.setImageRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDialOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews(Bundle savedInstanceState) {
        LoggerUtil.d(TAG, "initViews");
        setContentView(R.layout.activity_shop_detail);
        mMapCoverZone = (View) findViewById(R.id.v_map_cover_zone);
        mMapCoverZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemMapOnClick();
            }
        });
        mMapView = (MapView) findViewById(R.id.map_view);
        // MapView needs onCreate before getMap; onResume and onPause forward the remaining
        // lifecycle calls.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // With all gestures off the map cannot be panned or zoomed, so it stays fixed on the shop.
        mAMap.getUiSettings().setAllGesturesEnabled(false);

        mShopLocationBar = (ShopLocationBar) findViewById(R.id.shop_location_bar);
        mShopBriefIntroBar = (ShopBriefIntroBar) findViewById(R.id.shop_brief_intro_bar);
        mSpecialServiceBar = (SpecialServiceBar) findViewById(R.id.special_service_bar);

        mShopLocationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the map cover tap; mContext is cast to Activity for
                // ActivityUtil.next.
                ActivityUtil.next((Activity) mContext, ShopMapDetailActivity.class);
            }
        });
    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        ActivityUtil.finish(this);
    }

    private void btnDialOnClick() {
        LoggerUtil.d(TAG, "btnDialOnClick");
        // A missing shop or an empty phone number shows a toast instead of dialling; otherwise
        // callPhone receives the raw tel string.
        if (null == mEnterpriseData || TextUtils.isEmpty(mEnterpriseData.getTel())) {
            showToastMsg("商家暂没提供联系电话");
            return;
        } else {
            AndroidUtil.callPhone(this, mEnterpriseData.getTel());
        }
    }

    private void itemMapOnClick() {
        LoggerUtil.d(TAG, "itemMapOnClick");
        ActivityUtil.next(this, ShopMapDetailActivity.class);
    }

    private void refreshViews(EnterpriseData mEnterpriseData) {
        LoggerUtil.d(TAG, "refreshViews EnterpriseData = " + mEnterpriseData);
        // The parameter shadows the field; a null argument leaves every view untouched.
        if (null != mEnterpriseData) {
            // 设置小地图的显示内容
            setShopMapData(mEnterpriseData);
            // 商家所在的位置
            mShopLocationBar.refreshViews(mEnterpriseData);
            // 商家简介
            mShopBriefIntroBar.refreshViews(mEnterpriseData);
            // 特殊服务
            mSpecialServiceBar.refreshViews(mEnterpriseData);
        }
    }

    private void setShopMapData(EnterpriseData enterpriseData) {
        // 高德的经纬度
        LatLng latLngzoom = new LatLng(enterpriseData.getLatitude(), enterpriseData.getLongitude());
        // The camera is centred on the shop at zoom 14.95, the same level MapActivity uses.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngzoom, 14.95f));

        LatLng latlng = new LatLng(enterpriseData.getLatitude(), enterpriseData.getLongitude());
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_select));
        // The marker is centred on the point and uses a one-frame icon list; unlike MapActivity,
        // it sets no title and attaches no object.
        mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latlng)
                .icons(giflist)
                .draggable(false).period(50));
    }
}

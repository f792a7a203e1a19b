/*
 * Shows a shop's address and, when its navigation button is tapped, lets the user pick Baidu or
 * Gaode maps to drive to the shop. refreshViews stores the shop data that the button, the dialog
 * and the Baidu callback all read later. The target goes into mNavLatitude/mNavLongitude before
 * the dialog is shown, because the dialog and its listener are built once and reused. Gaode gets
 * the coordinates as they are. The Baidu path first sends them to a conversion request and
 * launches the map only from that request's success callback.
 */
package com.ms.chebixia.shop.view.component.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.other.BaiduGPSEntity;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.task.other.GetLocConvertTask;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.dialog.AlertListDialog;

import java.net.URISyntaxException;

public class ShopLocationBar extends RelativeLayout {
    private static final String TAG = ShopLocationBar.class.getSimpleName();

    private Context mContext;
    private TextView mTvAddress;
    private ImageButton mIvNavLocation;

    /**
     * Start point for Baidu routes, read once from the application object when the view is built;
     * later changes of the device position are not picked up here.
     */
    private double currentLatitude;
    private double currentLongitude;

	private EnterpriseData mEnterpriseData;
    private AlertListDialog mAlertListDialog;
    /**
     * Target of the pending navigation, rewritten on every showSelectDialog call so the reused
     * listener always acts on the latest request.
     */
    private double mNavLatitude;
    private double mNavLongitude;

	/**
	 * Dialog entries; indexes 0 and 1 are the case values handled in onItemSelect.
	 */
	private String[] navMaps = {"百度地图", "高德地图"};

    public ShopLocationBar(Context context) {
        super(context);
        initViews(context);
    }

    public ShopLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopLocationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context){
        mContext = context;
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_shop_location_bar, this);
        mTvAddress = (TextView) rootLayout.findViewById(R.id.tv_address);
        mIvNavLocation = (ImageButton) rootLayout.findViewById(R.id.iv_nav_location);
        mIvNavLocation.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				btnNavLocationOnClick();
			}});

        currentLatitude = TApplication.getInstance().getmLatitude();
        currentLongitude = TApplication.getInstance().getmLongitude();
    }

    private void btnNavLocationOnClick() {
		LoggerUtil.d(TAG, "btnPhoneOnClick");
		// Until refreshViews has supplied non-null data, tapping the button does nothing.
		if (mEnterpriseData != null) {
			final double shopLatitude = mEnterpriseData.getLatitude();
			final double shopLongitude = mEnterpriseData.getLongitude();
			startNavigation(shopLatitude, shopLongitude);
		}
    }

    public void startNavigation(final double lat, final double lon) {
        showSelectDialog(lat, lon);
    }

    private void showSelectDialog(final double lat, final double lon) {
        mNavLatitude = lat;
        mNavLongitude = lon;
        // The dialog and its listener are created on the first call and kept for the view's life.
        if (mAlertListDialog == null) {
            mAlertListDialog = new AlertListDialog(mContext);
            mAlertListDialog.setTitle("选择地图导航");
            mAlertListDialog.setItems(navMaps);
            mAlertListDialog.setOnDialogItemSelectListener(new AlertListDialog.OnDialogItemSelectListener() {

                @Override
                public void onItemSelect(int which) {
                    switch (which) {
                        case 0: {
                            // If the map app is missing, a toast is shown and the dialog stays
                            // open so the other map can be picked.
                            if (AndroidUtil.isAppInstalled(mContext, "com.baidu.BaiduMap")) {
                                skipBaidu(mNavLatitude, mNavLongitude);
                                // The dialog closes right away, before the asynchronous conversion
                                // started by skipBaidu has returned.
                                mAlertListDialog.dismiss();
                            } else {
                                ToastUtil.showMessage(mContext, "您还没有安装百度地图哦");
                            }
                            break;
                        }
                        case 1: {
                            if (AndroidUtil.isAppInstalled(mContext, "com.autonavi.minimap")) {
                                skipGaode(mNavLatitude, mNavLongitude);
                                mAlertListDialog.dismiss();
                            } else {
                                ToastUtil.showMessage(mContext, "您还没有安装高德地图哦");
                            }
                            break;
                        }
                        // Any other index only closes the dialog.
                        default:
                            mAlertListDialog.dismiss();
                            break;
                    }
                }
            });
        }

        mAlertListDialog.show();
    }

    //跳转到高德地图
    private void skipGaode(double lat, double lon) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("androidamap://navi?sourceApplication=").append("appname")
                    .append("&lat=").append(lat)
                    .append("&lon=").append(lon)
                    .append("&dev=").append(0)
                    .append("&style=").append(2);
            intent.setData(Uri.parse(stringBuffer.toString()));
            // Restricting the intent to the Gaode package keeps any other app from handling the
            // URI.
            intent.setPackage("com.autonavi.minimap");
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.e("intent", e.getMessage());
        }
    }

    //跳转至百度地图
    private void skipBaidu(double lat, double lon) {
        convertToBaidu(lat, lon);
    }

    /**
     * 启动百度地图
     */
    private void startBaiduMapIntent(String lat, String lan, String cityString, String addString) {
        LoggerUtil.d(TAG, "startBaiduMapIntent lat = " + lat +" lan = " + lan);
        try {
            // Builds an intent: URI whose fragment sets the bdapp scheme and the Baidu package.
            // The address and city are URI-encoded so that characters such as & or | in them
            // cannot split the query. The origin is the position captured at construction, and the
            // destination is the converted coordinates.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + currentLatitude + "," + currentLongitude + "|name:我的位置" +   //起点
                    "&destination=latlng:" + lat + "," + lan + "|name:" + Uri.encode(addString) +         //终点
                    "&mode=driving&" +          //导航路线方式
                    "region=" + Uri.encode(cityString) + "&" +
                    "src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
            mContext.startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    //将经纬度转换为百度可用的经纬度
    private void convertToBaidu(double lat, double lon){
        // The task takes longitude first, then latitude, the reverse of this method's parameter
        // order.
        GetLocConvertTask getLocConvertTask = new GetLocConvertTask(lon, lat);
        // The response is parsed into BaiduGPSEntity, with TYPE_BAIDU passed alongside the class.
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
            public void onError(final int statusCode, String error) {
                // On error a log entry is made and the user is told; no navigation starts.
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onError error = " + error);
                ToastUtil.showMessage(mContext, "导航失败，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, BaiduGPSEntity baiduGPSEntity) {
                LoggerUtil.d(TAG, "httpRequestConvertToBaidu onSuccess baiduGPSEntity = " + baiduGPSEntity);
                // Only the coordinates come from the response. The destination name and region are
                // read from mEnterpriseData when the reply arrives, so they describe the shop last
                // passed to refreshViews.
                startBaiduMapIntent(String.valueOf(baiduGPSEntity.getLat()),
                        String.valueOf(baiduGPSEntity.getLon()), mEnterpriseData.getCity(), mEnterpriseData.getAddress());
            }
        });
        // Sent without a token; the callbacks above run as the request progresses and completes.
        getLocConvertTask.doGetWithoutToken(mContext);
    }

    public void refreshViews(EnterpriseData enterpriseDetail){
        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);
        // Stored even when null, which turns the navigation button into a no-op; the address text
        // is left unchanged in that case.
        mEnterpriseData = enterpriseDetail;
        if(enterpriseDetail != null){
            mTvAddress.setText(enterpriseDetail.getAddress());
        }
    }
}

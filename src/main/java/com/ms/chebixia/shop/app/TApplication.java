/*
 * Application subclass that holds shared app state behind the static getInstance singleton.
 * onCreate sets that instance first, then loads cached data from files and preferences, and then
 * starts the crash handler, image loader, push and RongCloud. The order matters because the
 * RongCloud login check reads the user info that initLocalData loads. Most setters write through
 * to a file or preferences, and the matching getters reload from there when the field is empty. A
 * one-shot location request reports its result through broadcasts instead of a return value.
 */
package com.ms.chebixia.shop.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.exception.CrashHandler;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.entity.ad.AdImage;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.car.MyCarsInfo;
import com.ms.chebixia.shop.http.entity.index.UserCard;
import com.ms.chebixia.shop.http.entity.product.ProductType;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.user.UserCenterData;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.service.MyUMMessageHandler;
import com.ms.chebixia.shop.service.UMMessageNotificationClickHandler;
import com.ms.chebixia.shop.service.UMengPushIntentService;
import com.ms.chebixia.shop.service.rongcloud.RongCloudEvent;
import com.ms.chebixia.shop.service.rongcloud.RongCloudUtil;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.utils.SharedPreferencesUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Iterator;
import java.util.List;

public class TApplication extends MultiDexApplication {

    private static final String TAG = TApplication.class.getSimpleName();
    /**
     * Null until onCreate runs, so getInstance and the static getApkVersion only work after the
     * application is created.
     */
    private static TApplication mInstance;
    /**
     * Filled once by initUMengMessage and replaced later only through setDeviceToken.
     */
    private String mDeviceToken;
    private double mLatitude;
    private double mLongitude;
    private MyCarsInfo mMyCarsInfo;
    private PushAgent mPushAgent;
    private boolean isPushEnAble;
    /**
     * Chosen city, saved under "current_city" so it survives restarts; mMapCity below is the
     * located city and lives only in memory.
     */
    private String mLocationCity;
    private String mMapCity;
    private String mActivityUrl;
    private UserInfo mUserInfo;
    private List<ProductType> mProductTypeList;
    private EnterpriseData mEnterpriseData;
    /**
     * Zero means "not loaded yet", which makes getEnterpriseId read it from preferences on demand.
     */
    private long enterpriseId;
    /**
     * Kept only in memory, so it resets to false on every process start.
     */
    private boolean browserMode=false;
    private List<String> mOpenCityList;
    private UserCard userCard;
    /**
     * Changed only through its setter; the connect callback below does not set it.
     */
    private boolean isRongCloudConnectSuccess;

    private UserCenterData userCenterData;

    public UserCard getUserCard() {
        return userCard;
    }

    public void setUserCard(UserCard userCard) {
        this.userCard = userCard;
    }

    public EnterpriseData getEnterpriseData() {
        return mEnterpriseData;
    }

    public void setEnterpriseData(EnterpriseData enterpriseData) {
        mEnterpriseData = enterpriseData;
    }

    public long getEnterpriseId() {
        // If preferences also give 0, the field stays 0 and every call reads preferences again.
        if (0 == enterpriseId) {
            enterpriseId = SharedPreferencesUtil.getInstance().getLong("flag_current_enterprises_id");
        }
        return enterpriseId;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
        // The field and the stored value are set together so the next process start sees the same
        // enterprise.
        SharedPreferencesUtil.getInstance().putLong("flag_current_enterprises_id", enterpriseId);
    }

    public boolean isBrowserMode() {
        return browserMode;
    }

    public void setBrowserMode(boolean browserMode) {
        this.browserMode = browserMode;
    }


    private AdImage adImage;


    public static TApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerUtil.d(TAG, "onCreate");
        // Must be set before the init calls, because they receive mInstance and initLocalData
        // reads files through it.
        mInstance = this;
        // Runs before initRongCloud, whose isUserLogin check depends on the mUserInfo loaded here.
        initLocalData();
        initCrashHandler(mInstance);
        initImageLoader(mInstance);
        initUMengMessage(mInstance);
        initRongCloud();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed this early so that classes in secondary dex files can load
        // before onCreate.
        MultiDex.install(this);
    }

    private void initRongCloud() {
        RongIM.init(mInstance);
        RongCloudEvent.init(mInstance);
        // Connects only when a saved user exists, using the token stored in that user info.
        if (isUserLogin()) {
            // Any exception is only logged, so a bad or missing token cannot stop application
            // startup.
            try {
                connectToRongCloud(getUserInfo().getRongyun_token());
            } catch (Exception e) {
                LoggerUtil.e(TAG, "rongcloud connect exception:" + e);
                e.printStackTrace();
            }
        }
    }

    private void connectToRongCloud(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String userId) {
                LoggerUtil.e(TAG, "connect rongCloud success.." + userId);
                // Success is passed on to RongCloudUtil; the callback does not set
                // isRongCloudConnectSuccess.
                RongCloudUtil.setConnectSuccessListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LoggerUtil.e(TAG, "rongcloud connect error:" + errorCode.getValue());
            }

            @Override
            public void onTokenIncorrect() {
                LoggerUtil.e(TAG, "rongcloud tokenIncorrect:");
            }
        });
    }

    private void initLocalData() {
        // These file keys must match the ones used by setAdImage and setUserInfo, which write the
        // same files.
        adImage = (AdImage) FileUtil.readFile(mInstance, "ad_image");
        LoggerUtil.d(TAG, "initLocalData adImage = " + adImage);
        mUserInfo = (UserInfo) FileUtil.readFile(mInstance, "user_indf");
        LoggerUtil.d(TAG, "initLocalData mUserInfo = " + mUserInfo);
        // Push stays enabled until the user turns it off through setPushEnAble.
        isPushEnAble = SharedPreferencesUtil.getInstance().getBoolean("push_enable", true);
        mLocationCity = SharedPreferencesUtil.getInstance().getString("current_city");
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader(Context applicationContext) {
        LoggerUtil.d(TAG, "initImageLoader");
        ImageLoaderUtil.initImageLoader(applicationContext);
    }

    /**
     * 初始化奔溃日志处理类
     */
    private void initCrashHandler(Context applicationContext) {
        LoggerUtil.d(TAG, "initCrashHandler");
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.setCustomCrashHanler(applicationContext);
    }

    /**
     * 获取Apk版本号
     */
    public static String getApkVersion() {
        // Stays empty when the package lookup fails, so callers get "" instead of an exception.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mInstance.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mInstance.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /***
     * 服务器接口版本号
     */
    public static String getApiVersion() {
        // Fixed value that does not depend on the APK version above.
        return "3.1.0";
    }


    /***
     * UMeng 消息推送
     */
    public void initUMengMessage(Context context) {
        LoggerUtil.d(TAG, "initUMengMessage");
        mPushAgent = PushAgent.getInstance(context);
        //debug模式
        mPushAgent.setDebugMode(false);
        //设置推送服务Service
        mPushAgent.setPushIntentServiceClass(UMengPushIntentService.class);
        //推送透传自定义消息处理类
        mPushAgent.setMessageHandler(new MyUMMessageHandler());
        //推送通知打开事件处理类
        mPushAgent.setNotificationClickHandler(new UMMessageNotificationClickHandler());
        // Handlers are registered before the push service is enabled.
        mPushAgent.enable();

        // The registration id is read once at startup; setDeviceToken can store a newer one later.
        String device_token = UmengRegistrar.getRegistrationId(context);

        mDeviceToken = device_token;
        LoggerUtil.d(TAG, "mDeviceToken = " + mDeviceToken);
    }

    /***
     * 获取友盟 DeviceToken
     */
    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public String getCity() {
        LoggerUtil.d(TAG, "getCity mLocationCity = " + mLocationCity);
        // Reduces any stored name to one of two supported cities by substring. For example, a
        // stored "成都市" returns "成都". Any other or empty value returns "".
        if (!TextUtils.isEmpty(mLocationCity)) {
            if (mLocationCity.contains("贵阳")) {
                return "贵阳";
            } else if (mLocationCity.contains("成都")) {
                return "成都";
            }
        }
        return "";
    }

    public void setCity(String city) {
        mLocationCity = city;
        // Stores the raw name; getCity does the reduction on every read.
        SharedPreferencesUtil.getInstance().putString("current_city", city);
    }

    /**
     * Locates once and keeps the city for getMapCity, then sends "location_change", or
     * "location_failed" when no city is found.
     */
    public void requestLocationData() {
        final LocationManagerProxy proxy = LocationManagerProxy.getInstance(this);
        // With GPS off, the fix comes from the "lbs" network provider, with the time and distance
        // arguments as given.
        proxy.setGpsEnable(false);
        proxy.requestLocationData("lbs", -1, 50, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The proxy is destroyed on the first callback, so each call yields at most one
                // result.
                proxy.destroy();
                // Success needs a non-null result, error code 0 and a non-empty city. On failure
                // mMapCity keeps its previous value and only "location_failed" is sent.
                if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0
                        && !TextUtils.isEmpty(aMapLocation.getCity())) {
                    mMapCity = aMapLocation.getCity();
                    BroadCastUtil.sendBroadCast(TApplication.this, "location_change");
                } else {
                    BroadCastUtil.sendBroadCast(TApplication.this, "location_failed");
                }
            }

            // The remaining callbacks are required by AMapLocationListener and do nothing.
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
    }

    /** The city the last requestLocationData found, or null before one is found. */
    public String getMapCity() {
        return mMapCity;
    }


    /***
     * 获取激活页面 Url
     */
    public String getActivityUrl() {
        // Preferences are read again on every call; when nothing is stored it falls back to
        // ServerUrl.URL_ACTIVITY_URL without saving that default.
        mActivityUrl = SharedPreferencesUtil.getInstance().getString("activity_url");
        if (TextUtils.isEmpty(mActivityUrl)) {
            mActivityUrl = ServerUrl.URL_ACTIVITY_URL;
        }
        return mActivityUrl;
    }

    public void setActivityUrl(String url) {
        mActivityUrl = url;
        SharedPreferencesUtil.getInstance().putString("activity_url", mActivityUrl);
    }

    /***
     * 获取登录用户信息
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Passing null here is how userTokenInvalid logs out: the field and the saved file both
        // receive null.
        mUserInfo = userInfo;
        FileUtil.saveFile(this, "user_indf", userInfo);
    }

    /***
     * 判断用户是否登录
     */
    public boolean isUserLogin() {
        // Login state depends only on whether user info is present; the token is not checked.
        return mUserInfo != null;
    }

    /***
     * 是否接收推送
     */
    public boolean isPushEnAble() {
        return isPushEnAble;
    }

    /**
     * 是否接受信息推送
     */
    public void setPushEnAble(boolean isPushEnAble) {
        // Preferences are written before the field, so the saved value and the in-memory value
        // match after the call.
        SharedPreferencesUtil.getInstance().putBoolean("push_enable", isPushEnAble);
        this.isPushEnAble = isPushEnAble;
    }

    /**
     * 当前使用的纬度
     */
    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    /**
     * 当前使用的经度
     */
    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    /**
     * Kept only in memory, so isUserHaveVerifiedCar is false after a restart until a caller sets
     * the cars again.
     */
    public void setMyCarsInfo(MyCarsInfo myCarsInfo) {
        mMyCarsInfo = myCarsInfo;
    }

    public MyCarsInfo getMyCarsInfo() {
        return mMyCarsInfo;
    }

    public List<ProductType> getProductTypeList() {
        // While the field is null, each call reads the "product_types" file again.
        if (mProductTypeList == null) {
            mProductTypeList = (List<ProductType>) FileUtil.readFile(this, "product_types");
        }
        return mProductTypeList;
    }

    public void setProductTypeList(List<ProductType> productTypeList) {
        this.mProductTypeList = productTypeList;
        FileUtil.saveFile(this, "product_types", productTypeList);
    }

    /**
     * Returns true at the first verified car. Returns false when there is no car info, when the
     * list is null or empty, or when no car is verified.
     */
    public boolean isUserHaveVerifiedCar() {
        boolean isGo = false;
        if (mMyCarsInfo != null) {
            List<CarInfo> carInfoList = mMyCarsInfo.getUserVehicle();
            if (carInfoList != null && carInfoList.size() > 0) {
                for (CarInfo carInfo : carInfoList) {
                    if (carInfo.isCarVerified()) {
                        isGo = true;
                        break;
                    }
                }
            }
        }
        return isGo;
    }


    public UserCenterData getUserCenterData() {
        return userCenterData;
    }

    public void setUserCenterData(UserCenterData userCenterData) {
        this.userCenterData = userCenterData;
    }

    public List<String> getOpenCityList() {
        if (mOpenCityList == null) {
            // mInstance is this same object once onCreate has run; the "open_citys" key must match
            // setOpenCityList.
            mOpenCityList = (List<String>) FileUtil.readFile(mInstance, "open_citys");
        }
        return mOpenCityList;
    }

    public void setOpenCityList(List<String> openCityList) {
        this.mOpenCityList = openCityList;
        FileUtil.saveFile(this, "open_citys", openCityList);
    }


    /**
     * 用户登录token失效
     */
    public void userTokenInvalid() {
        // Clears the user in memory and on file and drops the center data. Cars, enterprise id and
        // other cached values are left unchanged.
        setUserInfo(null);
        setUserCenterData(null);
    }

    public boolean isRongCloudConnectSuccess() {
        return isRongCloudConnectSuccess;
    }

    public void setRongCloudConnectSuccess(boolean rongCloudConnectSuccess) {
        isRongCloudConnectSuccess = rongCloudConnectSuccess;
    }

    @Override
    public void onTerminate() {
        // Only logs; no state is saved here.
        super.onTerminate();
        LoggerUtil.d(TAG, "onTerminate");
    }

    public AdImage getAdImage() {
        // Reloads from the file if setAdImage cleared it or the startup read gave nothing, so each
        // null read tries the file again.
        if (adImage == null) {
            adImage = (AdImage) FileUtil.readFile(this, "ad_image");
        }
        return adImage;
    }

    public void setAdImage(AdImage adImage) {
        this.adImage = adImage;
        FileUtil.saveFile(this, "ad_image", adImage);
    }
}

/*
 * Builds a location-based, paged coupon query for ServerUrl.URL_COUPONS_LIST_DATA, expecting a
 * ServiceData list back. The constructor puts all eight parameters into mRequestParams at once,
 * and nothing is added later. The int constants below name type codes that callers can pass
 * instead of bare numbers.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

/**
 * @Desc： 获取优惠券列表
 */
public class GetCouponsListTask extends BaseHttpTask<List<ServiceData>> {

    /**
     * Coordinates are written with String.valueOf(double), so a latitude of 31.23 becomes "31.23".
     * The pagNo argument is sent under the key "pageNo".
     */
    public GetCouponsListTask(String city, double lon, double lat,
                              int type, int pagNo, int pageSize, int couponsId) {
        mRequestParams = new RequestParams();

        mRequestParams.add("city", city);
        mRequestParams.add("lon", String.valueOf(lon));
        mRequestParams.add("lat", String.valueOf(lat));
        // The nature value is fixed at 2 here, while GetServiceListBySortTask fixes it at 1, and
        // callers cannot change it.
        mRequestParams.add("nature", String.valueOf(2));
        mRequestParams.add("type", String.valueOf(type));
        mRequestParams.add("pageNo", String.valueOf(pagNo));
        mRequestParams.add("pageSize", String.valueOf(pageSize));
        // couponsId is always sent, including when it is zero, unlike the optional keys in the
        // other service tasks.
        mRequestParams.add("couponsId", String.valueOf(couponsId));
    }

    //搜索类型为2  无子类型
    public static final int COUPON_LIST = 2;
    //搜索类型为3 首页轮播数据
    public static final int INDEX_LIST = 3;
    //搜索类型为1

    public static final int SERVICE_LIST = 1;
    //小保养
    public static final int SERVICE_LIST_TYPE_SMALL_BAOYANG = 4;
    //洗车
    public static final int SERVICE_LIST_TYPE_WASH = 6;
    //大保养
    public static final int SERVICE_LIST_TYPE_BIG_BAOYANG = 3;
    //贴膜
    public static final int SERVICE_LIST_TYPE_ADD_CONFIG = 5;
    //轮胎
    public static final int SERVICE_LIST_TYPE_TYRE = 7;
    //保险
    public static final int SERVICE_LIST_TYPE_INSURANCE = 8;
    //美容
    public static final int SERVICE_LIST_TYPE_BEAUTI = 12;

    @Override
    public String getUrl() {
        return ServerUrl.URL_COUPONS_LIST_DATA;
    }

    @Override
    public List<ServiceData> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

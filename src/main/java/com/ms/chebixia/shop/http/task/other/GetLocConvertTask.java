package com.ms.chebixia.shop.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.other.BaiduGPSEntity;

/**
 * Converts a point of the AMap (GCJ-02) coordinates to the Baidu map's (BD-09). The conversion
 * service answers in plain text, {"status":0,"result":[{"x":lon,"y":lat}]}, so callers set
 * TYPE_BAIDU and this parser reads the whole body.
 */
public class GetLocConvertTask extends BaseHttpTask<BaiduGPSEntity> {

    public GetLocConvertTask(double lon, double lat) {
        mRequestParams = new RequestParams();
        mRequestParams.add("coords", lon + "," + lat);
        mRequestParams.add("from", "3");
        mRequestParams.add("to", "5");
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_LOC_CONVERT;
    }

    @Override
    public BaiduGPSEntity parserJson(String strJsonResp) throws JSONException {
        JSONObject json = JSONObject.parseObject(strJsonResp);
        if (json == null || json.getIntValue("status") != 0 || json.getJSONArray("result") == null
                || json.getJSONArray("result").isEmpty()) {
            return null;
        }
        JSONObject point = json.getJSONArray("result").getJSONObject(0);
        BaiduGPSEntity entity = new BaiduGPSEntity();
        entity.setLon(point.getDoubleValue("x"));
        entity.setLat(point.getDoubleValue("y"));
        return entity;
    }
}

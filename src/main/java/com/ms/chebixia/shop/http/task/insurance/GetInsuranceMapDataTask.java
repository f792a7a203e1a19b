/*
 * Builds an HTTP task for GET_INSURANCE_MAP_DATA that sends a position and a city, with the
 * response typed as a list of EnterpriseData.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;

import java.util.List;

public class GetInsuranceMapDataTask extends BaseHttpTask<List<EnterpriseData>> {
    /**
     * longitude : 经度 latitude : 纬度 city : 当前请求城市
     */
    public GetInsuranceMapDataTask(double longitude, double latitude,
                                   String city) {
        mRequestParams = new RequestParams();
        // Doubles go through String.valueOf, so 116.0 is sent as "116.0", and very small or large
        // values use exponent form, such as 0.0001 sent as "1.0E-4".
        mRequestParams.add("longitude", String.valueOf(longitude));
        mRequestParams.add("latitude", String.valueOf(latitude));
        // The city is the caller's argument and is not read from the application singleton.
        mRequestParams.add("city", city);
    }

    @Override
    public String getUrl() {
        return ServerUrl.GET_INSURANCE_MAP_DATA;
    }

    @Override
    public List<EnterpriseData> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

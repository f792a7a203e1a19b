/*
 * Builds the update-car request for an existing car, with the response typed as CarInfo. It sends
 * the car's id along with the same plate, name, type and configuration fields used when adding a
 * car. getUrl returns the update endpoint.
 */
package com.ms.chebixia.shop.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.car.CarInfo;

public class UpdateCarTask extends BaseHttpTask<CarInfo> {


    public UpdateCarTask(long id, String carNo, String name, String carType, String configure, String driverUrl) {
        this.mRequestParams = new RequestParams();
        mRequestParams.add("carNo", carNo);
        mRequestParams.add("name", name);
        mRequestParams.add("carType", carType);
        mRequestParams.add("configure", configure);
        mRequestParams.add("id", String.valueOf(id));
        // A null or empty driver URL is omitted, so the request then carries no driverUrl key at
        // all. Unlike AddCarTask, no city is added.
        if (driverUrl != null && driverUrl.length() > 0) {
            mRequestParams.add("driverUrl", driverUrl);
        }

    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_UPDATE_CAR;
    }

    @Override
    public CarInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

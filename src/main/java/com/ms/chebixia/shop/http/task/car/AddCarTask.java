/*
 * Builds the add-car request, with the response typed as CarInfo. Plate number, name, car type and
 * configuration are always added. The driver URL and the application's current city are added only
 * when they are non-null and non-empty, and getUrl returns the add-car endpoint.
 */
package com.ms.chebixia.shop.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.car.CarInfo;

public class AddCarTask extends BaseHttpTask<CarInfo> {


    public AddCarTask(String carNo, String name, String carType, String configure, String dirverUrl) {
        this.mRequestParams = new RequestParams();
        mRequestParams.add("carNo", carNo);
        mRequestParams.add("name", name);
        mRequestParams.add("carType", carType);
        mRequestParams.add("configure", configure);
        // A null or empty value is left out rather than sent as a blank field; the parameter key
        // is driverUrl.
        if (dirverUrl != null && dirverUrl.length() > 0) {
            mRequestParams.add("driverUrl", dirverUrl);
        }
        // The city is read from the application singleton once, at construction. A city change
        // made after the task is built does not reach this request.
        String city = TApplication.getInstance().getCity();
        if (city != null && city.length() > 0) {
            mRequestParams.add("city", city);
        }
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_ADD_CAR;
    }

    @Override
    public CarInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

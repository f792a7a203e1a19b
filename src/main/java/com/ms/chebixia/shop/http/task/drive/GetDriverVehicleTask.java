/*
 * Requests the vehicles tied to the driver, typed as a list of CarInfo. An empty parameter set is
 * sent, and getUrl names the driver-vehicle endpoint.
 */
package com.ms.chebixia.shop.http.task.drive;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.car.CarInfo;

import java.util.List;

public class GetDriverVehicleTask extends BaseHttpTask<List<CarInfo>> {

	public GetDriverVehicleTask(){
		this.mRequestParams = new RequestParams();
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_DRIVER_VEHICLE;
    }

    @Override
    public List<CarInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

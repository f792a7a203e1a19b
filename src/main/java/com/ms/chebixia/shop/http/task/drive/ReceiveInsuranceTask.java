/*
 * Requests an insurance claim for one driver, with the result typed as String. The driver id is
 * the only parameter, and getUrl names the receive-insurance endpoint.
 */
package com.ms.chebixia.shop.http.task.drive;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class ReceiveInsuranceTask extends BaseHttpTask<String> {

	public ReceiveInsuranceTask(String driverId){
		this.mRequestParams = new RequestParams();
		// The driver id is passed through as a string, with no conversion or check.
		mRequestParams.add("driverId", driverId);
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_RECEIVE_INSURANCE;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

/*
 * Builds an HTTP task for UPDATE_INSURANCE_INFO that sends one driver id, with the response typed
 * as InsuranceInfo, the same type GetInsuranceInfoTask uses.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceInfo;

public class UpdateInsuranceInfoTask extends BaseHttpTask<InsuranceInfo> {

    public UpdateInsuranceInfoTask(long driverId) {
        mRequestParams = new RequestParams();
        // The id is sent as a decimal string, and a value of 0 is sent as "0" rather than left
        // out.
        mRequestParams.add("driverId", String.valueOf(driverId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.UPDATE_INSURANCE_INFO;
    }

    @Override
    public InsuranceInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

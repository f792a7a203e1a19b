/*
 * Builds an HTTP task for URL_GET_INSURANCE_TYPES that sends a car number and, when one is set, a
 * driver id, with the response typed as NewGetInsuranceTypesResponse.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.NewGetInsuranceTypesResponse;

public class NewGetInsuranceTypesTask extends BaseHttpTask<NewGetInsuranceTypesResponse> {

    public NewGetInsuranceTypesTask(String carNum, long driverId) {
        mRequestParams = new RequestParams();
        mRequestParams.add("carNum", carNum);
        // A driverId of 0 means no driver, and the key is left out. Otherwise string concatenation
        // gives its decimal form, so 7 becomes "7".
        if (driverId != 0)
            mRequestParams.add("driverId", ""+driverId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INSURANCE_TYPES;
    }

    @Override
    public NewGetInsuranceTypesResponse parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

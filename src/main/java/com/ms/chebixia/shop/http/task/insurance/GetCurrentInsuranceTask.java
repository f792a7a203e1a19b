/*
 * Builds an HTTP task for URL_GET_CURRENT_INSURANCE that sends a car number under "carNum", with
 * the response typed as CurrentInsurance.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsurance;

public class GetCurrentInsuranceTask extends BaseHttpTask<CurrentInsurance> {

    public GetCurrentInsuranceTask(String carNum) {
        mRequestParams = new RequestParams();
        // GetInsuranceTypesTask and NewGetInsuranceTypesTask use the same "carNum" key.
        mRequestParams.add("carNum", carNum);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_CURRENT_INSURANCE;
    }

    @Override
    public CurrentInsurance parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

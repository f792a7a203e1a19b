/*
 * Builds an HTTP task for URL_GET_INSURANCE_TYPES that sends a car number, with the response typed
 * as a list of CurrentInsuranceType.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceType;

import java.util.List;

public class GetInsuranceTypesTask extends BaseHttpTask<List<CurrentInsuranceType>> {

    public GetInsuranceTypesTask(String carNum) {
        mRequestParams = new RequestParams();
        mRequestParams.add("carNum", carNum);
    }

    @Override
    public String getUrl() {
        // NewGetInsuranceTypesTask targets this same address, but it can also send a driverId and
        // types its response as NewGetInsuranceTypesResponse.
        return ServerUrl.URL_GET_INSURANCE_TYPES;
    }

    @Override
    public List<CurrentInsuranceType> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

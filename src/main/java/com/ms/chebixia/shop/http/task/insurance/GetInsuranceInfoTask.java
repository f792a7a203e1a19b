/*
 * Builds an HTTP task for URL_GET_INSURANCE_INFO_MESSAGE that sends one string id under the key
 * "grageId", with the response typed as InsuranceInfo.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceInfo;

public class GetInsuranceInfoTask extends BaseHttpTask<InsuranceInfo> {

    public GetInsuranceInfoTask(String grageId) {
        mRequestParams = new RequestParams();
        // The key is spelled "grageId" here, while SubmitInsuranceInfoTask sends "garageId". Each
        // task keeps its own spelling.
        mRequestParams.add("grageId", grageId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INSURANCE_INFO_MESSAGE;
    }

    @Override
    public InsuranceInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

/*
 * Builds an HTTP task for URL_GET_INSURANCE_DETAIL from a driver id and a company id. The response
 * is typed as a list of InsuranceQuote, the same element type GetInsurancePriceTask uses.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;

import java.util.List;

public class GetInsuranceDetailTask extends BaseHttpTask<List<InsuranceQuote>> {

    public GetInsuranceDetailTask(long driverId, int companyId) {
        mRequestParams = new RequestParams();
        // Numeric ids become decimal strings, so driverId 42 is sent as "42". Unlike
        // NewGetInsuranceTypesTask, a zero id is still sent.
        mRequestParams.add("driverId", String.valueOf(driverId));
        mRequestParams.add("companyId", String.valueOf(companyId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INSURANCE_DETAIL;
    }

    @Override
    public List<InsuranceQuote> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

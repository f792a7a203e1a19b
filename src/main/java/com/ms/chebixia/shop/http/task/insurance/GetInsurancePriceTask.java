/*
 * Builds an HTTP task for URL_GET_INSURANCE_PRICE from a grageId, a companyNameId and an int type,
 * with the response typed as a list of InsuranceQuote.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;

import java.util.List;

public class GetInsurancePriceTask extends BaseHttpTask<List<InsuranceQuote>> {

    public GetInsurancePriceTask(long grageId, long companyNameId, int type) {
        mRequestParams = new RequestParams();
        mRequestParams.add("grageId", String.valueOf(grageId));
        mRequestParams.add("companyNameId", String.valueOf(companyNameId));
        // All three values become decimal strings, so type 2 is sent as "2". No value is checked
        // or skipped, so zeros are sent as "0".
        mRequestParams.add("type", String.valueOf(type));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INSURANCE_PRICE;
    }

    @Override
    public List<InsuranceQuote> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

/*
 * Builds an HTTP task for URL_GET_INSURANCE_COMPANY_MESSAGE that sends the city given by the
 * caller, with the response typed as a list of CompanyMessage.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.CompanyMessage;

import java.util.List;

public class GetCompanyMessageTask extends BaseHttpTask<List<CompanyMessage>> {

    public GetCompanyMessageTask(String city) {
        mRequestParams = new RequestParams();
        // Unlike the index tasks, this city comes from the caller and not from the application
        // singleton.
        mRequestParams.add("city", city);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INSURANCE_COMPANY_MESSAGE;
    }

    @Override
    public List<CompanyMessage> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

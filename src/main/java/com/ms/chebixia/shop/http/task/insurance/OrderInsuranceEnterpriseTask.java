/*
 * Builds an HTTP task for URL_ORDER_INSURANCE_ENTERPRISE that sends a driver id and an enterprise
 * id, with an untyped Object result.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class OrderInsuranceEnterpriseTask extends BaseHttpTask<Object> {

    public OrderInsuranceEnterpriseTask(long driverId, long enterpriseId) {
        mRequestParams = new RequestParams();
        // Both ids are sent as decimal strings with no zero check, unlike the driverId handling in
        // NewGetInsuranceTypesTask.
        mRequestParams.add("driverId", String.valueOf(driverId));
        mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_ORDER_INSURANCE_ENTERPRISE;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

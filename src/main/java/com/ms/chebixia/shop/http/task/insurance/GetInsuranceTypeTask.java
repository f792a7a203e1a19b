/*
 * Builds an HTTP task for URL_GET_INSURANCE_TYPE. It sends the same grageId and companyNameId pair
 * as GetInsurancePriceTask but without the type value, and the response is typed as InSuranceType.
 */
package com.ms.chebixia.shop.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.insurance.InSuranceType;

public class GetInsuranceTypeTask extends BaseHttpTask<InSuranceType> {

    public GetInsuranceTypeTask(long grageId, long companyNameId) {
        mRequestParams = new RequestParams();
        mRequestParams.add("grageId", String.valueOf(grageId));
        // Both long ids are sent as decimal strings, even when zero.
        mRequestParams.add("companyNameId", String.valueOf(companyNameId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INSURANCE_TYPE;
    }

    @Override
    public InSuranceType parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

/*
 * Builds a price-assessment request for one car, with the result typed as AssessmentCarResult. The
 * constructor copies model id, registration date, mileage, zone and a free-form car info string
 * into the request parameters, and getUrl points at the car-price endpoint.
 */
package com.ms.chebixia.shop.http.task.assessment;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.assessment.AssessmentCarResult;

public class AssessmentCarprice extends BaseHttpTask<AssessmentCarResult> {

    public AssessmentCarprice(long modelId, String regDate, String mile,
                              String zone, String carInfo) {
        this.mRequestParams = new RequestParams();
        // The long id is sent as decimal text because every other parameter is a string; for
        // example, 1234L becomes "1234".
        this.mRequestParams.put("modelId", String.valueOf(modelId));
        this.mRequestParams.put("regDate", regDate);
        this.mRequestParams.put("mile", mile);
        this.mRequestParams.put("zone", zone);
        this.mRequestParams.put("carInfo", carInfo);
    }


    @Override
    public String getUrl() {
        return ServerUrl.URL_ASSESSMENT_CARPRICE;
    }

    @Override
    public AssessmentCarResult parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Requests the assessment series list for one brand, typed as a list of SecondHandCarInfo. The
 * brand id is the only parameter, and getUrl names the series-list endpoint.
 */
package com.ms.chebixia.shop.http.task.assessment;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;

import java.util.List;

public class AssessmentSeriesList extends BaseHttpTask<List<SecondHandCarInfo>> {

	public AssessmentSeriesList(long brandId){
		this.mRequestParams = new RequestParams();
		// brandId is sent as decimal text, so a brand id of 12 goes out as "12".
		this.mRequestParams.put("brandId", String.valueOf(brandId));
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_ASSESSMENT_SERIES_LIST;
    }

    @Override
    public List<SecondHandCarInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

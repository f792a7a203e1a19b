/*
 * Requests the assessment model list for one car series, typed as a list of SecondHandCarInfo. The
 * series id is the only parameter, and getUrl names the model-list endpoint.
 */
package com.ms.chebixia.shop.http.task.assessment;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;

import java.util.List;

public class AssessmentModelList extends BaseHttpTask<List<SecondHandCarInfo>> {

	public AssessmentModelList(long seriesId){
		this.mRequestParams = new RequestParams();
		// seriesId is sent as decimal text, so a series id of 57 goes out as "57".
		this.mRequestParams.put("seriesId", String.valueOf(seriesId));
	}
	

    @Override
    public String getUrl() {
    	return ServerUrl.URL_ASSESSMENT_MODEL_LIST;
    }

    @Override
    public List<SecondHandCarInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

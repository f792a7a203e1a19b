/*
 * Describes the assessment brand-list request, typed to yield a list of SecondHandCarInfo. It
 * sends an empty parameter set, and getUrl supplies the brand-list endpoint.
 */
package com.ms.chebixia.shop.http.task.assessment;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;

import java.util.List;

public class AssessmentBrandListTask extends BaseHttpTask<List<SecondHandCarInfo>> {

	public AssessmentBrandListTask(){
		// No arguments are needed here, while the narrower series and model lists take a brandId
		// or a seriesId instead.
		this.mRequestParams = new RequestParams();
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_ASSESSMENT_BRAND_LIST;
    }

    @Override
    public List<SecondHandCarInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

/*
 * Fetches one EnterpriseData record from ServerUrl.URL_ENTERPRISE_DETAIL, identified only by the
 * id passed to the constructor.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;

public class EnterpriseDetailTask extends BaseHttpTask<EnterpriseData>{

	public EnterpriseDetailTask(long id) {
		mRequestParams = new RequestParams();
		// The long id goes out as decimal text under the key "id", e.g. 42 becomes "42". Each task
		// builds its own RequestParams.
		mRequestParams.add("id", String.valueOf(id));
	}
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_ENTERPRISE_DETAIL;
	}

	@Override
	public EnterpriseData parserJson(String strJsonResp) throws JSONException {
        return null;
	}

}

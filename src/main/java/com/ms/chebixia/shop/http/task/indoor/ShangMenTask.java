/*
 * Builds an HTTP task for URL_SHANGMEN whose single parameter is the enterprise id passed by the
 * caller, with the response typed as InDoorInfo.
 */
package com.ms.chebixia.shop.http.task.indoor;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.indoor.InDoorInfo;

public class ShangMenTask extends BaseHttpTask<InDoorInfo> {

	public ShangMenTask(String enterId){
		mRequestParams = new RequestParams();
		// The id string is passed through unchanged.
		mRequestParams.add("enterpriseId", enterId);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SHANGMEN;
	}

	@Override
	public InDoorInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

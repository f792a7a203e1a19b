/*
 * Builds the same request as GetRescuesDataTask, with the same five parameters posted to
 * ServerUrl.URL_RESCUE_DATA and a ServiceData list as the typed result.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

public class GetScuesDataTask extends BaseHttpTask<List<ServiceData>>{

	/**
	 * pagNo is sent under the key "pageNo", and pageSize sets how many items the server is asked
	 * for per page, e.g. 1 and 20.
	 */
	public GetScuesDataTask(String city, double lon, double lat,
			int pagNo, int pageSize) {
		mRequestParams = new RequestParams();
		
		mRequestParams.add("city", city);
		mRequestParams.add("lon", String.valueOf(lon));
		mRequestParams.add("lat", String.valueOf(lat));
		mRequestParams.add("pageNo", String.valueOf(pagNo));
		mRequestParams.add("pageSize", String.valueOf(pageSize));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_RESCUE_DATA;
	}

	@Override
	public List<ServiceData> parserJson(String strJsonResp)
			throws JSONException {
        return null;
	}

}

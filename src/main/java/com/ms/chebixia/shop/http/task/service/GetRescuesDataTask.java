/*
 * Requests one page of ServiceData near a given point from ServerUrl.URL_RESCUE_DATA. It sends
 * city, longitude, latitude, page number and page size, with no type or sub-type filter.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

public class GetRescuesDataTask extends BaseHttpTask<List<ServiceData>>{

	public GetRescuesDataTask(String city, double lon, double lat,
			int pagNo, int pageSize) {
		// Every value is sent as given, with doubles and ints as decimal text. For example, pagNo
		// 1 and pageSize 10 send pageNo=1 and pageSize=10.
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

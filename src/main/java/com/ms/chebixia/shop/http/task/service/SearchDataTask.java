/*
 * Sends a free-text search to ServerUrl.URL_SEARCH_DATA together with the app's current city and
 * coordinates, expecting one SearchData result.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.SearchData;

public class SearchDataTask extends BaseHttpTask<SearchData>{

	public SearchDataTask(String value) {
		mRequestParams = new RequestParams();
		mRequestParams.add("value", value);
		// City, longitude and latitude are read from the TApplication singleton when the task is
		// constructed, so a task built before a location change still sends the earlier values.
		mRequestParams.add("city", TApplication.getInstance().getCity());
		// The longitude double goes out via String.valueOf, e.g. 121.47 becomes "121.47".
		mRequestParams.add("lon", String.valueOf(TApplication.getInstance().getmLongitude())); 
		mRequestParams.add("lat", String.valueOf(TApplication.getInstance().getmLatitude()));
	}
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_SEARCH_DATA;
	}

	@Override
	public SearchData parserJson(String strJsonResp) throws JSONException {
        return null;
	}

}

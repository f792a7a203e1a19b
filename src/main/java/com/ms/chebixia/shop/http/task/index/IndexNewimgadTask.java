/*
 * Builds an HTTP task for the URL_INDEX_NEWIMGAD address that sends the application's current city
 * as its single parameter, with the response typed as AdImage.
 */
package com.ms.chebixia.shop.http.task.index;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.ad.AdImage;

public class IndexNewimgadTask extends BaseHttpTask<AdImage> {

	public IndexNewimgadTask(){
		mRequestParams = new RequestParams();
		// The city is captured when the task is created, not when it is sent.
		mRequestParams.add("city", TApplication.getInstance().getCity());
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_INDEX_NEWIMGAD;
	}

	@Override
	public AdImage parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

/*
 * Builds an HTTP task for the INDEX_HAVESHOPS address whose only request parameter is the city
 * held by the application singleton, with the response typed as IndexHaveShop.
 */
package com.ms.chebixia.shop.http.task.index;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.index.IndexHaveShop;

public class IndexHaveShopsTask extends BaseHttpTask<IndexHaveShop> {

	public IndexHaveShopsTask(){
		mRequestParams = new RequestParams();
		// The city is read once, when the task is built, so a later city change needs a new task.
		mRequestParams.add("city", TApplication.getInstance().getCity());
	}

	@Override
	public String getUrl() {
		return ServerUrl.INDEX_HAVESHOPS;
	}

	@Override
	public IndexHaveShop parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

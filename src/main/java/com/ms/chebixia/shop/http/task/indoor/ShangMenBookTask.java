/*
 * Builds an HTTP task that sends a car number, an enterprise id, a mobile number, a service time
 * and a service address to URL_SHANGMEN_BOOK, with an untyped Object result.
 */
package com.ms.chebixia.shop.http.task.indoor;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class ShangMenBookTask extends BaseHttpTask<Object> {

	public ShangMenBookTask(String strCarNo,String strEnterpriseId,String mobileNum,
			String strTime,String strMap){
		mRequestParams = new RequestParams();
		mRequestParams.add("carNo", strCarNo);
		mRequestParams.add("enterpriseId", strEnterpriseId);
		// The key is the lowercase "mobilenum", and the strMap argument goes under "serviceAddr".
		// Key names are sent exactly as written here.
		mRequestParams.add("mobilenum", mobileNum);
		mRequestParams.add("serviceTime", strTime);
		mRequestParams.add("serviceAddr", strMap);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SHANGMEN_BOOK;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}

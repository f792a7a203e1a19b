/*
 * Posts a collection record to ServerUrl.URL_SAVE_ENTERPRISE for either an enterprise or a
 * product, typing the reply as a Long.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class SaveUserCollectionTask extends BaseHttpTask<Long>{

	/**
	 * The type argument is sent verbatim, so callers pass one of these two constants, and typeId
	 * then names the enterprise or product of that kind.
	 */
	public static final String TYPE_ENTERPRISE = "enterprise";
	public static final String TYPE_PRODUCT = "product";
	public SaveUserCollectionTask(String type,long typeId,long enterpriseId) {
		mRequestParams = new RequestParams();
		mRequestParams.add("type", type);
		mRequestParams.add("typeId", String.valueOf(typeId));
		// enterpriseId is sent for both kinds. For example, product 5 of enterprise 9 sends
		// type=product, typeId=5 and enterpriseId=9.
		mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SAVE_ENTERPRISE;
	}

	@Override
	public Long parserJson(String strJsonResp) throws JSONException {
        return null;
	}

}

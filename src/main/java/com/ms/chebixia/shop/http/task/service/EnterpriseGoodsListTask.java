/*
 * Requests one page of a shop's ServiceData list from ServerUrl.URL_ENTERPRISE_GOODSLIST,
 * optionally narrowed by a type code.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

public class EnterpriseGoodsListTask extends BaseHttpTask<List<ServiceData>> {

	public EnterpriseGoodsListTask(long shopId,int type,  int pageNo) {
		mRequestParams = new RequestParams();
		mRequestParams.add("shopId", String.valueOf(shopId));
		mRequestParams.add("pageNo", String.valueOf(pageNo));
		// A zero or negative type means no filter and the key is left out. For example, new
		// EnterpriseGoodsListTask(7, 0, 1) sends only shopId=7 and pageNo=1, while type 4 also
		// adds type=4.
		if(type>0){
			mRequestParams.add("type", String.valueOf(type));	
		}
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_ENTERPRISE_GOODSLIST;
	}

	@Override
	public List<ServiceData> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}

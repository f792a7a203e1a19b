/*
 * Requests a page of services for the app's current city from
 * ServerUrl.URL_GET_SERVICE_LIST_BY_SORT, ordered by a sort key. The constructor reads the city
 * from the TApplication singleton when the task is built and fixes nature at 1 and page size at
 * 20. It derives the sort direction from the key using the private constants below.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

public class GetServiceListBySortTask extends
		BaseHttpTask<List<ServiceData>> {

	/**
	 * 根据服务子类型获取服务列表 并且按照价格或者星级排序
	 * 
	 * @param type
	 *            搜索类型 1企业 2优惠券 3, 首页轮播
	 * @param pageNo
	 *            请求的页数
	 * @param sort
	 *            排序的key
	 * @param childType 
	 *            子类型，大于0时才传
	 */
	public GetServiceListBySortTask(int type, int pageNo, String sort, int childType) {
		mRequestParams = new RequestParams();
		mRequestParams.add("city", TApplication.getInstance().getCity());
		mRequestParams.add("nature", String.valueOf(1));
		mRequestParams.add("type", String.valueOf(type));
		mRequestParams.add("pageNo", String.valueOf(pageNo));
		mRequestParams.add("pageSize", String.valueOf(20));
		// Because sort is a String, String.valueOf resolves to valueOf(Object), so a null sort is
		// sent as the text "null".
		mRequestParams.add("key", String.valueOf(sort));
		// Only the "money" key sorts ascending (sorttype=1). "starrate", any other key and null
		// all sort descending (sorttype=-1), and calling equals on the constant never throws for a
		// null sort.
		if(SORT_KEY_MONEY.equals(sort)){
			mRequestParams.add("sorttype", String.valueOf(SORT_TYPE_UP));
		}else{
			mRequestParams.add("sorttype", String.valueOf(SORT_TYPE_DOWN));
		}
		if(childType>0){
			mRequestParams.add("childType", String.valueOf(childType));
		}
		
	}

	public static final String SORT_KEY_MONEY = "money";//按照金钱排序的key
	public static final String SORT_KEY_STARRATE = "starrate";//按照星级排序的key
	private static final int SORT_TYPE_DOWN = -1;
	private static final int SORT_TYPE_UP = 1;

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_SERVICE_LIST_BY_SORT;
	}

	@Override
	public List<ServiceData> parserJson(String strJsonResp)
			throws JSONException {
        return null;
	}

}

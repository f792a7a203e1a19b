package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

/**
 * Both constructors post to ServerUrl.URL_ENTERPRISE_LIST; type takes SERVICE_LIST, COUPON_LIST or
 * INDEX_LIST below.
 */
public class GetServiceDataTask extends BaseHttpTask<List<ServiceData>>{
	
	/**
	 * @Desc： 请求数据时，需要的type和pageno
	 * @param type 搜索类型 1企业 2优惠券 3, 首页轮播
	 * @param pagNo  请求的页数，从1开始
	 * @param pageSize 请求的每页条目数
	 */
	public GetServiceDataTask(String city,double lon,double lat,int type, int pagNo,int pageSize,int childType) {
		mRequestParams = new RequestParams();
		mRequestParams.add("city", city);
		mRequestParams.add("lon", String.valueOf(lon));
		mRequestParams.add("lat", String.valueOf(lat));
		// pageNo counts from 1, per the constructor notes above.
		mRequestParams.add("type", String.valueOf(type));
		mRequestParams.add("pageNo", String.valueOf(pagNo));
		mRequestParams.add("pageSize", String.valueOf(pageSize));
		// childType is sent only when positive, as in GetServiceListBySortTask.
		if(childType>0){
			mRequestParams.add("childType", String.valueOf(childType));
		}
	}
	
	/**
	 * @Desc：获取服务详情
	 * @param enterpriseId
	 * @param type
	 * @param pagNo
	 */
	public GetServiceDataTask(long enterpriseId, int type, int pagNo) {
		// This form sends enterpriseId, type and pageNo but no pageSize key.
		mRequestParams = new RequestParams();
		mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));
		mRequestParams.add("type", String.valueOf(type));
		mRequestParams.add("pageNo", String.valueOf(pagNo));
	}
	//搜索类型为3 首页轮播数据
	public static final int INDEX_LIST =3;
	//搜索类型为2  无子类型
	public static final int COUPON_LIST =2;
	//搜索类型为1 
		
	public static final int SERVICE_LIST =1;
	@Override
	public String getUrl() {
		return ServerUrl.URL_ENTERPRISE_LIST;
	}

	@Override
	public List<ServiceData> parserJson(String strJsonResp)
			throws JSONException {
        return null;
	}
		
}

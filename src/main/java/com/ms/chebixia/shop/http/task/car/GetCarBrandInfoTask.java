/*
 * Requests brand information, typed as a list of BrandInfo, from a single endpoint. Three
 * constructors choose the filter: none, a brand name, or a brand name plus a car type. Each
 * constructor creates its own parameter set, and getUrl is the same whichever one is used.
 */
package com.ms.chebixia.shop.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.car.BrandInfo;

import java.util.List;

public class GetCarBrandInfoTask extends BaseHttpTask<List<BrandInfo>> {

	public GetCarBrandInfoTask(String brandName){
		this.mRequestParams = new RequestParams();
		mRequestParams.add("brandName", brandName);

	}

	/**
	 * Same as the one-argument form, but also sends carType.
	 */
	public GetCarBrandInfoTask(String brandName,String carType){
		this.mRequestParams = new RequestParams();
		mRequestParams.add("brandName", brandName);
		mRequestParams.add("carType", carType);

	}
	
	/**
	 * Sends no parameters at all.
	 */
	public GetCarBrandInfoTask(){
		this.mRequestParams = new RequestParams();
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_CARBRAND_INFO;
    }

    @Override
    public List<BrandInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

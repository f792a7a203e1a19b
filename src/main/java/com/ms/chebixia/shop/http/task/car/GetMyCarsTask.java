/*
 * Request for the user's cars, typed as MyCarsInfo. It carries an empty parameter set, and getUrl
 * names the my-cars endpoint.
 */
package com.ms.chebixia.shop.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.car.MyCarsInfo;

public class GetMyCarsTask extends BaseHttpTask<MyCarsInfo> {

	public GetMyCarsTask(){
		// Empty but non-null parameter set: this request takes no arguments.
		this.mRequestParams = new RequestParams();
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_MYCARS;
    }

    @Override
    public MyCarsInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

/*
 * Marks one car as the default by its id. The constructor sends the id as a string parameter,
 * getUrl names the set-default endpoint, and the result is typed only as Object.
 */
package com.ms.chebixia.shop.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class SetDefaultCarTask extends BaseHttpTask<Object> {

	public SetDefaultCarTask(long id){
		this.mRequestParams = new RequestParams();
		// The long id becomes decimal text, so 42 is sent as "42".
		mRequestParams.add("id", String.valueOf(id));
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_SET_DEFAULTC_CAR;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

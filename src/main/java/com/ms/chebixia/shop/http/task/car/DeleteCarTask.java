/*
 * Requests deletion of one car by its id. The constructor sends the id as a string parameter,
 * getUrl names the delete endpoint, and the result is typed only as Object.
 */
package com.ms.chebixia.shop.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class DeleteCarTask extends BaseHttpTask<Object> {

	public DeleteCarTask(long id){
		this.mRequestParams = new RequestParams();
		mRequestParams.add("id", String.valueOf(id));
	}
	

    @Override
    public String getUrl() {
        return ServerUrl.URL_DELETE_CAR;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

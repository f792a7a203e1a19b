/*
 * Posts a mobile number, as its only field, to the endpoint in ServerUrl.URL_GET_SNEDCODE; the
 * declared result type is String.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class GetSendCodeTask extends BaseHttpTask<String>{

    public GetSendCodeTask(String mobilenum)
    {
        // The number is passed through unchanged, with no formatting or checking here.
        mRequestParams= new RequestParams();
        mRequestParams.add("mobilenum",mobilenum);
    }
    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_SNEDCODE;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Submits an exchange code to the exchange endpoint, together with the device value from
 * AndroidUtil.getImei().
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.utils.AndroidUtil;

public class ExChangeTask extends BaseHttpTask<String>{
    public ExChangeTask(String code){
        mRequestParams = new RequestParams();
        mRequestParams.add("code", code);
        // The device value is read inside the constructor, so each new task fetches it afresh.
        mRequestParams.add("equipmentnum", AndroidUtil.getImei());
    }
    @Override
    public String getUrl() {
        return ServerUrl.URL_EXCHANGE;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Claims one coupon by sending its id to the endpoint in ServerUrl.URL_RECEIVE_ENTERPRISE_COUPON;
 * no enterprise id is sent with it.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class ReceiveCouponsTask extends BaseHttpTask<Object> {

    public ReceiveCouponsTask(long couponsId) {
        mRequestParams= new RequestParams();
        // The couponsId becomes decimal text, so 5 gives "5".
        mRequestParams.add("couponsId", "" + couponsId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_RECEIVE_ENTERPRISE_COUPON;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Sends an order number to the confirm-order endpoint; the order is identified by its orderNo
 * string rather than by a numeric id.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class ConfirmOrderTask extends BaseHttpTask<String> {
    public ConfirmOrderTask(String orderNo) {
        // The new parameter set holds only orderNo, passed through unchanged.
        mRequestParams = new RequestParams();
        mRequestParams.add("orderNo",orderNo);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_CONFIRM_ORDER;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
   }
}

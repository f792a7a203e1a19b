/*
 * Packs an order id and a free-text cancellation reason into form parameters for the endpoint
 * named by ServerUrl.URL_DELETE_ORDER; the declared result type is Object.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class CancleOrderTask extends BaseHttpTask<Object> {
    /**
     * @param id          订单ID
     * @param cancelReason 取消原因
     */

    public CancleOrderTask(long id,String cancelReason) {
        // The long id is sent as its decimal text, so 42 becomes "42", and cancelReason is added
        // as passed in.
        mRequestParams = new RequestParams();
        mRequestParams.add("id", String.valueOf(id));
        mRequestParams.add("cancelReason", cancelReason);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_DELETE_ORDER;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

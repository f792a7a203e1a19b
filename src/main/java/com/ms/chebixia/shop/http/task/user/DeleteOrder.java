/*
 * Sends a single order id to the endpoint in ServerUrl.URL_DELETE_ORDER, the same address the
 * cancel task uses, but without a cancellation reason.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class DeleteOrder extends BaseHttpTask<Object> {
    /**
     * @param id          订单ID
     */

    public DeleteOrder(long id) {
        // The id goes out as decimal text, so 7 becomes "7".
        mRequestParams = new RequestParams();
        mRequestParams.add("id", String.valueOf(id));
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

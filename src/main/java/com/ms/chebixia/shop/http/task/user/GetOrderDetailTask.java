/*
 * Requests the details of one order by sending its numeric id and a status value; the declared
 * result is OrderDetail.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.OrderDetail;

public class GetOrderDetailTask extends BaseHttpTask<OrderDetail>{
    public GetOrderDetailTask(long id,int status){
        mRequestParams = new RequestParams();
        mRequestParams.add("id",String.valueOf(id));
        // The status is copied through without change, unlike in GetUserOrderTask, which remaps
        // its values; a status of 3 is sent as "3".
        int serverStatus;
        serverStatus = status;
        mRequestParams.add("status",String.valueOf(serverStatus));
    }
    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_ORDER_DETAIL;
    }

    @Override
    public OrderDetail parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

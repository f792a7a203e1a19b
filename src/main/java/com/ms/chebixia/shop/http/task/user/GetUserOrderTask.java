/*
 * Fetches one page of the user's orders. It either translates a local status code into the value
 * the server receives or filters by comment state instead. The declared result is a list of
 * OrderEntity.
 */
package com.ms.chebixia.shop.http.task.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;

import java.util.List;

public class GetUserOrderTask extends BaseHttpTask<List<OrderEntity>> {

    public GetUserOrderTask(int pageNo, int status,String isComments) {
        mRequestParams = new RequestParams();
        mRequestParams.add("pageNo", String.valueOf(pageNo));
        // The local status maps 3 to 1, 1 to 5, 2 to 2 and 0 to 0; any other value keeps the
        // default 0, so a status of 7 is sent as "0".
        int serverStatus = 0;
        if (status == 3) {
            serverStatus = 1;
        }
        if (status == 1) {
            serverStatus = 5;
        }

        if (status == 0) {
            serverStatus = 0;
        }

        if (status == 2) {
            serverStatus = 2;
        }

        // A non-empty isComments replaces the status filter, so only one of the two fields is
        // sent; for example, isComments "1" sends pageNo and isComments but no status.
        if (isComments != null && !TextUtils.isEmpty(isComments)) {
            mRequestParams.add("isComments",isComments);
        } else {
            mRequestParams.add("status", String.valueOf(serverStatus));
        }
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_ORDERS;
    }

    @Override
    public List<OrderEntity> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

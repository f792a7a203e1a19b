/*
 * Calls the user-center endpoint with no parameters of its own; the declared result is
 * UserCenterData.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.UserCenterData;

public class GetUserCenterDataTask extends BaseHttpTask<UserCenterData> {

    public GetUserCenterDataTask() {
        // An empty RequestParams is assigned, so the inherited field is set even though nothing is
        // added to it.
        mRequestParams= new RequestParams();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_USER_CENTER_DATA;
    }

    @Override
    public UserCenterData parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

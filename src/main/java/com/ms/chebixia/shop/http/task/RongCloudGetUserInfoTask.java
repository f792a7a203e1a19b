/*
 * Describes a BaseHttpTask that looks up a UserInfo by phone number. The constructor builds the
 * parameter set with the mobile number, and getUrl names the RongCloud user-info endpoint.
 */
package com.ms.chebixia.shop.http.task;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.UserInfo;

public class RongCloudGetUserInfoTask extends BaseHttpTask<UserInfo> {

    public RongCloudGetUserInfoTask(String mobilenum) {
        // Each task instance gets its own RequestParams, so two lookups never share parameters.
        this.mRequestParams = new RequestParams();
        mRequestParams.add("mobilenum", mobilenum);
    }

    @Override
    public String getUrl() {
        return ServerUrl.RONGCLOUD_GET_USERINFO;
    }

    @Override
    public UserInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

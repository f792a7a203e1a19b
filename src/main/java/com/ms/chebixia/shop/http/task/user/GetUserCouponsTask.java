/*
 * Requests the user's coupons at one enterprise; the declared result is UserCoupons.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.UserCoupons;

public class GetUserCouponsTask extends BaseHttpTask<UserCoupons> {
    public GetUserCouponsTask(long enterpriseId) {
        mRequestParams= new RequestParams();
        // The id, sent through string concatenation as decimal text, is the only field, so 20
        // becomes "20".
        mRequestParams.add("enterpriseId", "" + enterpriseId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_USER_COUPONS;
    }

    @Override
    public UserCoupons parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

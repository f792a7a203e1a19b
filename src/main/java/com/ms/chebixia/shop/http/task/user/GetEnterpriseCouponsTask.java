/*
 * Requests the coupon list for one enterprise, identified only by its id; the declared result is a
 * list of Coupons.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.Coupons;

import java.util.List;

public class GetEnterpriseCouponsTask extends BaseHttpTask<List<Coupons>>{

    public GetEnterpriseCouponsTask(long enterpriseId) {
        mRequestParams= new RequestParams();
        // Concatenating with "" gives the same decimal text as String.valueOf, so 15 becomes "15".
        mRequestParams.add("enterpriseId", "" + enterpriseId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_ENTERPRISE_COUPONS;
    }

    @Override
    public List<Coupons> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

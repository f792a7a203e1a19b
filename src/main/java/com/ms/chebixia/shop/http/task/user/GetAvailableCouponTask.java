/*
 * Requests the coupons for one enterprise, filtered by an integer type; the declared result is a
 * list of Coupons.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.Coupons;

import java.util.List;

public class GetAvailableCouponTask extends BaseHttpTask<List<Coupons>>{

    public GetAvailableCouponTask(long enterpriseId, int type) {
        // Both numbers are sent as decimal text, so enterpriseId 12 and type 2 give "12" and "2";
        // this class does not fix what each type value selects.
        mRequestParams= new RequestParams();
        mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));
        mRequestParams.add("type", String.valueOf(type));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_USER_AVAILABLE_COUPON;
    }

    @Override
    public List<Coupons> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

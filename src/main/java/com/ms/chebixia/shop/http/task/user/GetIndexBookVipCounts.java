/*
 * Sends one enterprise id to the endpoint in ServerUrl.URL_GET_INDEX_BOOK_VIPS; the declared
 * result type is UserConsumes.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.vip.UserConsumes;

public class GetIndexBookVipCounts extends BaseHttpTask<UserConsumes>{
    public GetIndexBookVipCounts(long enterpriseId){
        // The enterprise id is the only parameter, sent as decimal text, so 8 becomes "8".
        mRequestParams= new RequestParams();
        mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INDEX_BOOK_VIPS;
    }

    @Override
    public UserConsumes parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Fetches one page of the user's saved collections; the page number is the only field, and the
 * declared result is UserCollections.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.UserCollections;

public class GetUserCollectionsTask extends BaseHttpTask<UserCollections> {

    public GetUserCollectionsTask(int pageNo) {
        // The page is sent as decimal text, so page 1 becomes "1"; no type or enterprise filter is
        // sent.
        mRequestParams= new RequestParams();
        mRequestParams.add("pageNo", String.valueOf(pageNo));
    }
    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_USER_COLLECTIONS;
    }

    @Override
    public UserCollections parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

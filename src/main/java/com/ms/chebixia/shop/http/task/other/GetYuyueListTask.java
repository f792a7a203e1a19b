/*
 * Fetches one page of the user's bookings at a shop. The shop id and page number go as form
 * parameters to URL_GET_YUYUE_LIST through the BaseHttpTask base.
 */
package com.ms.chebixia.shop.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;

import java.util.List;

/**
 * One page of the user's bookings at a shop.
 */
public class GetYuyueListTask extends BaseHttpTask<List<OrderEntity>> {

    public GetYuyueListTask(long enterpriseId, int pageNo) {
        mRequestParams = new RequestParams();
        // RequestParams.add takes strings, so the long id and page number are turned into text by
        // concatenation; for example, 42 becomes "42".
        mRequestParams.add("enterpriseId", "" + enterpriseId);
        mRequestParams.add("pageNo", "" + pageNo);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_YUYUE_LIST;
    }

    @Override
    public List<OrderEntity> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

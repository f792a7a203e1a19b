/*
 * Requests the ChildType list for one shop from ServerUrl.INDEX_ALL_SERVER_TYPES, sending the shop
 * id as its single parameter.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.product.ChildType;

import java.util.List;

public class AllServerTypesTask extends BaseHttpTask<List<ChildType>> {
    /**
     * Unlike AllGoodsTypesTask, the shop id arrives as text and is added unchanged, so its format
     * is whatever the caller passes.
     */
    public AllServerTypesTask(String shopId) {
        mRequestParams = new RequestParams();
        mRequestParams.add("shopId", shopId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.INDEX_ALL_SERVER_TYPES;
    }

    @Override
    public List<ChildType> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

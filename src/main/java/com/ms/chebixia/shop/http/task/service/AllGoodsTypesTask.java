/*
 * Requests every goods type of one shop from ServerUrl.INDEX_ALL_GOODS_TYPES, typing the result as
 * a list of ParentType. The shop id given to the constructor is the only parameter.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.product.ParentType;

import java.util.List;

public class AllGoodsTypesTask extends BaseHttpTask<List<ParentType>> {
    public AllGoodsTypesTask(long shopId) {
        mRequestParams = new RequestParams();
        // String concatenation turns the long into decimal text, e.g. shopId 1024 is sent as
        // "1024".
        mRequestParams.add("shopId", "" + shopId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.INDEX_ALL_GOODS_TYPES;
    }

    @Override
    public List<ParentType> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Requests the detail of one product within one enterprise, sending productId and enterpriseId to
 * ServerUrl.URL_ENTERPRISE_DETAIL and typing the result as a single ServiceData.
 */
package com.ms.chebixia.shop.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

/**
 * @Desc： 获取商品详情
 */
public class ProductDetailTask extends BaseHttpTask<ServiceData> {
    public ProductDetailTask(long productId, long enterpriseId) {
        mRequestParams = new RequestParams();
        // Both ids go out as decimal text. For example, productId 5 and enterpriseId 9 send
        // productId=5 and enterpriseId=9.
        mRequestParams.add("productId", String.valueOf(productId));
        mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));

    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_ENTERPRISE_DETAIL;
    }

    @Override
    public ServiceData parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}

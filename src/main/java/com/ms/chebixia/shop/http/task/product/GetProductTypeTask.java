/*
 * Builds the request for the product-type list at ServerUrl.URL_GET_PRODUCT_TYPE. BaseHttpTask
 * sends mRequestParams to getUrl(), and the reply body goes to parserJson as a ProductType list.
 */
package com.ms.chebixia.shop.http.task.product;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.product.ProductType;

import java.util.List;

public class GetProductTypeTask extends BaseHttpTask<List<ProductType>> {
    /**
     * The no-argument form creates an empty parameter set, so the request carries no "type" filter
     * at all.
     */
    public GetProductTypeTask() {
        mRequestParams = new RequestParams();
    }

    public GetProductTypeTask(int type) {
        mRequestParams = new RequestParams();
        // The int is sent as decimal text under "type", e.g. type 3 becomes "3".
        mRequestParams.add("type", String.valueOf(type));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_PRODUCT_TYPE;
    }

    @Override
    public List<ProductType> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Fetches one page of orders filtered by status, sending status, pageNo and enterpriseId as form
 * fields; the declared result is a list of OrderEntity.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;

import java.util.List;

public class GetMyOrderListTask extends BaseHttpTask<List<OrderEntity>> {
    /**
     * The status and pageNo values are sent exactly as given, with no remapping, unlike the status
     * translation that GetUserOrderTask does before sending.
     */
    public GetMyOrderListTask(int status,int pageNo,long enterpriseId) {
        mRequestParams = new RequestParams();
        mRequestParams.add("status", "" + status);
        mRequestParams.add("pageNo", "" + pageNo);
        mRequestParams.add("enterpriseId", "" + enterpriseId);
        mRequestParams.add("enterpriseId", "" + TApplication.getInstance().getEnterpriseId());
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_MYORDER_LIST;
    }

    @Override
    public List<OrderEntity> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

/*
 * Defines the request for the VIP card list offered under one enterprise. It is sent to
 * ServerUrl.URL_VIP_CARD_LIST with a single enterpriseId parameter and is typed to yield a
 * VipCardListResponse.
 */
package com.ms.chebixia.shop.http.task.vip;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.vip.VipCardListResponse;

public class GetVipCardListTask extends BaseHttpTask<VipCardListResponse>
{

    public GetVipCardListTask(long enterpriseId)
    {
        mRequestParams = new RequestParams();
        // Concatenating with "" turns the long into decimal text, so an id of -1 would be sent as
        // "-1".
        mRequestParams.add("enterpriseId", "" + enterpriseId);
    }

    @Override
    public String getUrl()
    {
        return ServerUrl.URL_VIP_CARD_LIST;
    }

    @Override
    public VipCardListResponse parserJson(String strJsonResp) throws JSONException
    {
        return null;
    }
}

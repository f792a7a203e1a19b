/*
 * Defines the request for one VIP card's details. It sends the card id to
 * ServerUrl.URL_VIP_CARD_DETAIL and is typed to yield a single VipCard.
 */
package com.ms.chebixia.shop.http.task.vip;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.vip.VipCard;

public class VipCardDetailTask extends BaseHttpTask<VipCard>
{

    public VipCardDetailTask(int id)
    {
        mRequestParams = new RequestParams();
        // The int id is sent as its decimal text under the key "id", so 305 becomes "305".
        mRequestParams.add("id", "" + id);
    }

    @Override
    public String getUrl()
    {
        return ServerUrl.URL_VIP_CARD_DETAIL;
    }

    @Override
    public VipCard parserJson(String strJsonResp) throws JSONException
    {
        return null;
    }
}

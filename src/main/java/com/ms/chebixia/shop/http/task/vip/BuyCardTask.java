/*
 * Defines the request for buying a VIP card. The URL comes from ServerUrl.URL_BUY_VIP_CARD, and
 * the constructor starts the request parameters as a fresh, empty RequestParams set.
 */
package com.ms.chebixia.shop.http.task.vip;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

public class BuyCardTask extends BaseHttpTask<String>
{

    public BuyCardTask(int type, long targetId, float amount, String subject, String body, String channel)
    {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl()
    {
        return ServerUrl.URL_BUY_VIP_CARD;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException
    {
        return null;
    }
}

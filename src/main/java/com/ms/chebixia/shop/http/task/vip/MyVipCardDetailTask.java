/*
 * Builds a paged request for the enterprise's own VIP card records filtered by category. It is
 * addressed to ServerUrl.URL_MY_VIP_CARD_DETAIL and typed to yield a VipHistory.
 */
package com.ms.chebixia.shop.http.task.vip;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.vip.VipHistory;

public class MyVipCardDetailTask extends BaseHttpTask<VipHistory>
{

    public MyVipCardDetailTask(int enterpriseId, int category, int pageNo)
    {
        mRequestParams = new RequestParams();
        // All three values go out as decimal strings under the keys enterpriseId, category and
        // pageNo, so (7, 2, 1) sends "7", "2" and "1". No range check is made on any of them.
        mRequestParams.add("enterpriseId", "" + enterpriseId);
        mRequestParams.add("category", "" + category);
        mRequestParams.add("pageNo", "" + pageNo);
    }

    @Override
    public String getUrl()
    {
        return ServerUrl.URL_MY_VIP_CARD_DETAIL;
    }

    @Override
    public VipHistory parserJson(String strJsonResp) throws JSONException
    {
        return null;
    }

}

/*
 * Defines the request that lists the VIP cards belonging to one enterprise. It sends the
 * enterprise id to ServerUrl.URL_MY_VIP_CARD_LIST and is typed to yield a list of VipCard.
 */
package com.ms.chebixia.shop.http.task.vip;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.vip.VipCard;

import java.util.List;

public class GetMyVipCardListTask extends BaseHttpTask<List<VipCard>>
{

    public GetMyVipCardListTask(long enterpriseId)
    {
        mRequestParams = new RequestParams();
        // String concatenation sends the long as its decimal text under the key enterpriseId, so
        // 42 goes out as "42".
        mRequestParams.add("enterpriseId", "" + enterpriseId);
    }

    @Override
    public String getUrl()
    {
        return ServerUrl.URL_MY_VIP_CARD_LIST;
    }

    @Override
    public List<VipCard> parserJson(String strJsonResp) throws JSONException
    {
        return null;
    }
}

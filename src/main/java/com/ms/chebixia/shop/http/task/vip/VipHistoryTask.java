/*
 * Builds a paged request for an enterprise's VIP history. It is sent to ServerUrl.URL_VIP_HISTORY
 * with pageNo and enterpriseId parameters and is typed to yield a VipHistory.
 */
package com.ms.chebixia.shop.http.task.vip;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.vip.VipHistory;

public class VipHistoryTask extends BaseHttpTask<VipHistory>
{

    public VipHistoryTask(long enterpriseId, int pageNo)
    {
        mRequestParams = new RequestParams();
        // Both numbers are sent as decimal text, and pageNo is passed exactly as given with no
        // check that it is positive.
        mRequestParams.add("pageNo", "" + pageNo);
        mRequestParams.add("enterpriseId", "" + enterpriseId);
    }

    @Override
    public String getUrl()
    {
        return ServerUrl.URL_VIP_HISTORY;
    }

    @Override
    public VipHistory parserJson(String strJsonResp) throws JSONException
    {
        return null;
    }
}

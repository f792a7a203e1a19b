/*
 * Fetches one page of messages for an enterprise; the declared result is a list of MessageInfo.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.MessageInfo;

import java.util.List;

public class GetMessageTask extends BaseHttpTask<List<MessageInfo>> {
    /**
     * Both values go out as decimal text, so enterpriseId 3 and pageNo 1 give "3" and "1"; each
     * task covers one page, and another page needs a new task.
     */
    public GetMessageTask(long enterpriseId, int pageNo) {
        mRequestParams = new RequestParams();
        mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));
        mRequestParams.add("pageNo", String.valueOf(pageNo));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_INEDX_GETMESSAGE;
    }

    @Override
    public List<MessageInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

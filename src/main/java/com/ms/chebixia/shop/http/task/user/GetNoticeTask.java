/*
 * Fetches one page of notices for an enterprise, using the same enterpriseId and pageNo pair as
 * GetMessageTask but a different endpoint; the entries are declared as MessageInfo.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.MessageInfo;

import java.util.List;

public class GetNoticeTask extends BaseHttpTask<List<MessageInfo>>{

    public  GetNoticeTask(long enterpriseId,int pageNo)
    {
        // Each task is fixed to one page, so loading page 2 after page 1 needs a new task with
        // pageNo 2.
        mRequestParams= new RequestParams();
        mRequestParams.add("enterpriseId", String.valueOf(enterpriseId));
        mRequestParams.add("pageNo", String.valueOf(pageNo));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_INDEX_NOTICE;
    }

    @Override
    public List<MessageInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

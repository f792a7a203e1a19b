/*
 * Calls the notice-info endpoint with no parameters of its own and declares a list of NoticeInfo
 * as its result.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.NoticeInfo;

import java.util.List;

public class GetNoticeInfoTask extends BaseHttpTask<List<NoticeInfo>>{
    public GetNoticeInfoTask(){
        // Nothing is added to this parameter set, so the task contributes no form fields.
        mRequestParams= new RequestParams();
    }
    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_NOTICE_INFO;
    }

    @Override
    public List<NoticeInfo> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

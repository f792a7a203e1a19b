/*
 * Calls the invite-code endpoint with no parameters; the declared result type is InviteCode.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.InviteCode;

public class GetInviteCodeTask extends BaseHttpTask<InviteCode> {
    public GetInviteCodeTask(){
        // An empty RequestParams is still assigned, so the inherited field is set even though
        // nothing is added to it.
        mRequestParams= new RequestParams();
    }
    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_INVITE_CODE;
    }

    @Override
    public InviteCode parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

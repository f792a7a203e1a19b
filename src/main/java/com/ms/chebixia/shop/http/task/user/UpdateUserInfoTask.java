/*
 * Sends a new nickname, sex code and picture URL to the update-user-info endpoint; the declared
 * result is UserInfo.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.UserInfo;

public class UpdateUserInfoTask extends BaseHttpTask<UserInfo> {

    public UpdateUserInfoTask(String name, int sex, String picUrl) {
        mRequestParams= new RequestParams();
        // The name argument goes out under the key nickName, and sex is sent as decimal text, so 1
        // becomes "1".
        mRequestParams.add("nickName", name);
        mRequestParams.add("sex", String.valueOf(sex));
        mRequestParams.add("picUrl", picUrl);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_UPDATE_USERINFO;
    }

    @Override
    public UserInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

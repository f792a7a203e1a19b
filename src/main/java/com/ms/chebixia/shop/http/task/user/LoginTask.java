/*
 * Logs in with a mobile number and a code. It also sends an exchange code, a city, a fixed device
 * type and the device token held by the TApplication singleton. The declared result is UserInfo.
 */
package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.user.UserInfo;

public class LoginTask extends BaseHttpTask<UserInfo> {

    public LoginTask(String mobilenum, String code, String exchangeCode,String city) {
        mRequestParams = new RequestParams();
        mRequestParams.add("mobilenum", mobilenum);
        // The device type is the literal "android" in every case.
        mRequestParams.add("deviceType", "android");
        // The token is read from the application instance when the task is built, so a token
        // stored after construction does not reach this task.
        mRequestParams.add("deviceToken", TApplication.getInstance().getDeviceToken());
        mRequestParams.add("code", code);
        mRequestParams.add("exchangeCode", exchangeCode);
        mRequestParams.add("city",city);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_USER_LOGIN;
    }

    @Override
    public UserInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

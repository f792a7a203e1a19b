/*
 * Requests the share content of a pushed activity page: the constructor puts the activity's key
 * into the request parameters, and the BaseHttpTask base sends them to URL_GET_SHARE.
 */
package com.ms.chebixia.shop.http.task.openapp.share;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.entity.shareweb.ShareWebInfo;

/**
 * What the page of a pushed activity shares, looked up by the activity's key.
 */
public class GetShareTask extends BaseHttpTask<ShareWebInfo> {

    /**
     * One instance carries one key, because the parameters are built only here; a new lookup needs
     * a new task.
     */
    public GetShareTask(String key) {
        mRequestParams = new RequestParams();
        mRequestParams.add("key", key);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_SHARE;
    }

    @Override
    public ShareWebInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}

package com.ms.chebixia.shop.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;

/**
 * Comments on an order: the text, the uploaded pictures' urls joined by commas, the score. The
 * reply's data holds {"integral": gold earned}.
 */
public class CommentOrderTask extends BaseHttpTask<String> {

    public CommentOrderTask(String content, String pics, int score, int type, String token, long orderId) {
        mRequestParams = new RequestParams();
        mRequestParams.add("content", content);
        mRequestParams.add("pics", pics);
        mRequestParams.add("score", "" + score);
        mRequestParams.add("type", "" + type);
        mRequestParams.add("token", token);
        mRequestParams.add("orderId", "" + orderId);
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_COMMENT_ORDER;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return strJsonResp;
    }
}

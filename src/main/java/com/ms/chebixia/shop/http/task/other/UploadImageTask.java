package com.ms.chebixia.shop.http.task.other;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.BaseRequest;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads a local picture to the backend's file store; the listener gets the picture's url.
 */
public class UploadImageTask extends BaseHttpTask<String> {

    public interface UpLoadImageListener {
        void onStart();

        void onSuccess(String url);

        void onError(String error);
    }

    public UploadImageTask(final UpLoadImageListener listener) {
        setBeanClass(String.class);
        setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String url) {
                listener.onSuccess(url);
            }

            @Override
            public void onError(int errorCode, String errorContent) {
                listener.onError(errorContent);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends the file as the multipart field "file". With sync the upload runs on the calling
     * thread (a worker thread) and the listener is called before this returns.
     */
    public void httpRequestQiNiuUploadImageTask(String path, Context context, boolean sync) {
        mRequestParams = new RequestParams();
        try {
            mRequestParams.put("file", new File(path));
        } catch (FileNotFoundException e) {
            mAsyncHttpResponseHandler.onFailure(400, null, null, e);
            return;
        }
        if (sync) {
            BaseRequest.syncPost(getUrl(), mRequestParams, mAsyncHttpResponseHandler);
        } else {
            doPost(context);
        }
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_UPLOAD_IMAGE;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return strJsonResp;
    }
}

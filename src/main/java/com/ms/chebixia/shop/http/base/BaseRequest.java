/*
 * Static wrappers around one shared AsyncHttpClient and one SyncHttpClient. get, both syncGet
 * overloads, the params form of post and syncPost first pass their params through addGlobParmas,
 * which adds the logged-in user's token. The JSON posts, the empty-body post, getFlie and
 * getWithoutToken send without it. Responses go to the caller's handler; BaseHttpTask passes its
 * decrypting handler here.
 */
package com.ms.chebixia.shop.http.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.framework.app.component.utils.LoggerUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.ms.chebixia.shop.app.TApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * 请求网络的几个方法
 *
 */
public final class BaseRequest {

    public static String header;
    private final static String TAG = BaseRequest.class.getSimpleName();
    /**
     * Every call reuses this one client, so cancelRequest with a context cancels the requests
     * started here with that same context.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Only mClient gets TIME_OUT in the static block; this client keeps its own default timeout.
     */
    private static SyncHttpClient mSyncClient = new SyncHttpClient();

    private static PersistentCookieStore myCookieStore;
    /**
     * 15000 ms, that is 15 seconds, applied to mClient when the class loads.
     */
    public static final int TIME_OUT = 15000;
    public static final String RESPONSECODE = "status";
    public static final String ERRORINFO = "errorinfo";
    public static final String SERVER_REQUEST_SUCCESS = "1";

    static {
        mClient.setTimeout(TIME_OUT);
    }

    private BaseRequest() {

    }

    /**
     * 使用get方式请求 服务器数据
     *
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void get(Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        // The log shows the caller's params before the token is added.
        LoggerUtil.d(TAG, "get url:" + url + "?" + params);
        RequestParams tp = addGlobParmas(params);
        mClient.get(context, url, tp, responseHandler);
    }

    /**
     * SyncHttpClient runs the request and the handler callbacks before returning, so this blocks
     * the calling thread.
     */
    public static void syncGet(Context context,String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        LoggerUtil.d(TAG, "get url:" + url + "?" + params);
        RequestParams tp = addGlobParmas(params);
        mSyncClient.get(context, url, tp, responseHandler);
    }

    public static void getFlie(String url, AsyncHttpResponseHandler responseHandler) {

        LoggerUtil.d(TAG, "getFlie url = " + url);
        // The URL is decoded before the request, so a%20b.jpg or a+b.jpg is fetched as "a b.jpg".
        // If decoding raises the caught exception, the original text is used.
        String fileUrl = new String(url);
        try {
            fileUrl  = URLDecoder.decode(fileUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LoggerUtil.d(TAG, "fileUrl = " + fileUrl);
        mClient.get(fileUrl, responseHandler);
    }




    /**
     * 使用post方式请求 服务器数据
     *
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {

        LoggerUtil.d(TAG, "post url:" + url + "  params:" + params);
        RequestParams tp = addGlobParmas(params);
        mClient.post(url, tp, responseHandler);
    }

    /**
     * 使用post方式请求 服务器数据
     *
     * @param mContext
     * @param url
     * @param responseHandler
     */
    public static void post(Context mContext, String url,
                            AsyncHttpResponseHandler responseHandler) {

        // Posts an empty body with no headers and no content type, and no token is added.
        StringEntity json_data = null;
        try {
            json_data = new StringEntity("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<Header> headers = new ArrayList<Header>();
        mClient.post(mContext, url, headers.toArray(new Header[headers.size()]),
                json_data, null, responseHandler);
    }

    public static void cancelRequest(Context context, boolean flag) {
        mClient.cancelRequests(context, flag);
    }

    /**
     * 使用post方式请求 以json的方式发送数据
     *
     * @param mContext
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void postWithJSON(
            Context mContext, String url, JSON params,AsyncHttpResponseHandler responseHandler) {
        StringEntity json_data = null;
        // A null params sends the POST with no entity. Otherwise the body is UTF-8 labelled
        // application/json, and no token is added, so it must already be in the JSON.
        if (null != params) {
            try {
                json_data = new StringEntity(params.toString(), "UTF-8");
                json_data.setContentType(new BasicHeader("Content-Type",
                        "application/json"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        LoggerUtil.d(TAG, "postWithJSON json: url:" + url);
        LoggerUtil.d(TAG, "postWithJSON json:" + params);
        mClient.post(mContext, url, null, json_data, null,
                responseHandler);
    }

    /**
     * Same as the JSON overload, but takes text that is already serialized, so the caller controls
     * the exact body.
     */
    public static void postWithJSON(Context mContext, String url, String params,
                            AsyncHttpResponseHandler responseHandler) {
        StringEntity json_data = null;
        if (null != params) {
            try {
                json_data = new StringEntity(params, "UTF-8");
                json_data.setContentType(new BasicHeader("Content-Type",
                        "application/json"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        LoggerUtil.d(TAG, "postWithJSON json: url:" + url);
        LoggerUtil.d(TAG, "postWithJSON json:" + params);
        mClient.post(mContext, url, null, json_data, null,
                responseHandler);
    }

    public static AsyncHttpClient getClient() {
        return mClient;
    }

    public static PersistentCookieStore getMyCookieStore() {
        return myCookieStore;
    }

    public static void setMyCookieStore(PersistentCookieStore myCookieStore) {
        BaseRequest.myCookieStore = myCookieStore;
    }

    /**
     * Puts the token into the caller's own params object and returns it, so a reused RequestParams
     * keeps holding the token, while a null argument gets a fresh empty set. With no user info
     * nothing is added, so logged-out requests go without a token.
     */
    public static RequestParams addGlobParmas(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        if (TApplication.getInstance().getUserInfo() != null) {
            params.put("token", TApplication.getInstance().getUserInfo().getToken());
        }
        return params;
    }

    /**
     * These context-free overloads take any ResponseHandlerInterface, add the token, and block
     * like syncGet.
     */
    public static void syncGet(String url, RequestParams params,
                           ResponseHandlerInterface responseHandler) {
        RequestParams tp = addGlobParmas(params);
        mSyncClient.get(url, tp, responseHandler);
    }

    public static void syncPost(String url, RequestParams params,
                               ResponseHandlerInterface responseHandler) {
        RequestParams tp = addGlobParmas(params);
        mSyncClient.post(url, tp, responseHandler);
    }

    /**
     * 使用get方式请求 服务器数据（不带token）
     *
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void getWithoutToken(Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        // Params are sent unchanged, with no token even when a user is logged in.
        LoggerUtil.e(TAG, "get url:" + url + "  params:" + params);
        mClient.get(context, url, params,
                responseHandler);
    }

}

/*
 * Base for HTTP tasks. A subclass supplies the URL and optional parsing, and callers set the bean
 * class, parser type and callback. Each do method then hands the URL, mRequestParams and the
 * shared mAsyncHttpResponseHandler to BaseRequest. That handler turns the raw response bytes into
 * calls on the IHttpResponseHandler. Unless the type is TYPE_BAIDU it AES-decrypts the body first,
 * and for the envelope types it reads the code, message and data fields and parses only data. The
 * handler reads mParserType, mBeanClass and the callback when the response arrives, so they must
 * be set before then.
 */
package com.ms.chebixia.shop.http.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.utils.AESUtil;

import org.apache.http.Header;

public abstract class BaseHttpTask<T> implements BaseParser<T> {

    private static final String TAG = BaseHttpTask.class.getSimpleName();
    private static final String KEY_MSG = "message";
    private static final String KEY_DATA = "data";
    private static final String KEY_CODE = "code";
    /**
     * Parser types: TYPE_OBJ parses the data field to one bean, and any other value reaching the
     * envelope branch, such as TYPE_ARRAY, parses it as a list. TYPE_BAIDU and TYPE_PING_PLUS_PLUS
     * skip the envelope and give the whole body to parserJson.
     */
    public final static int TYPE_OBJ = 0;
    public final static int TYPE_ARRAY = 1;
    public final static int TYPE_BAIDU = 3;
    //Ping++
    public final static int TYPE_PING_PLUS_PLUS = 4;
    /**
     * When null, the data field goes to the subclass's parserJson instead of fastjson. With
     * TYPE_OBJ, String.class passes the raw data text through without parsing.
     */
    private Class<T> mBeanClass;
    private int mParserType = TYPE_OBJ;
    private IHttpResponseHandler<T> mIHttpResponseHandler;

    /**
     * Subclasses fill this before a do call. It may be null for the token-adding paths, since
     * addGlobParmas then creates an empty set, but doGetWithoutToken passes it on unchanged.
     */
    protected RequestParams mRequestParams;

    public BaseHttpTask() {
    }

    public void setCallBack(IHttpResponseHandler<T> iHttpResponseHandler) {
        mIHttpResponseHandler = iHttpResponseHandler;
        LoggerUtil.d(TAG, "BaseHttpTask setCallBack mIHttpResponseHandler = " + mIHttpResponseHandler);
    }

    /**
     * Keeps the current parser type, which defaults to TYPE_OBJ.
     */
    public void setBeanClass(Class tClass) {
        mBeanClass = tClass;
    }

    public void setBeanClass(Class tClass, int parserType) {
        mBeanClass = tClass;
        mParserType = parserType;
    }


    /**
     * do Post request
     *
     * @param context
     */
    public void doPost(Context context) {
        // Unlike the other do methods the context is not passed on, and BaseRequest.post adds the
        // token to mRequestParams.
        BaseRequest.post(getUrl(), mRequestParams, mAsyncHttpResponseHandler);

    }

    /**
     * The JSON body is sent as given with no token added, so any token must already be inside
     * params.
     */
    public void doPostWithJSON(Context context, JSON params) {
        BaseRequest.postWithJSON(context, getUrl(), params, mAsyncHttpResponseHandler);
    }

    public void doPostWithJSON(Context context, String params) {
        BaseRequest.postWithJSON(context, getUrl(), params, mAsyncHttpResponseHandler);
    }

    /**
     * do Get request
     *
     * @param context
     */
    public void doGet(Context context) {
        BaseRequest.get(context, getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    /**
     * do Get request
     *
     * @param context
     */
    public void doSyncGet(Context context) {
        // Uses BaseRequest's SyncHttpClient, so this call blocks the calling thread while the
        // request and this task's callbacks run.
        BaseRequest.syncGet(context,getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    public void doGetWithoutToken(Context context) {
        BaseRequest.getWithoutToken(context, getUrl(), mRequestParams, mAsyncHttpResponseHandler);
    }

    /**
     * One handler is shared by every request this task starts. Calls reach mIHttpResponseHandler
     * only when it is set, but side effects such as the token-expiry logout still run without it.
     */
    protected AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {


        @Override
        public void onStart() {
            if (mIHttpResponseHandler != null) {
                mIHttpResponseHandler.onStart();
            }
            super.onStart();
        }

        @Override
        public void onSuccess(int persionID, Header[] arg1, byte[] respons) {
            // An empty success body is reported as code 400 with a generic message, and parserJson
            // is never reached.
            if (respons == null || respons.length == 0) {
                if (mIHttpResponseHandler != null) {
                    mIHttpResponseHandler.onError(400, "未知错误");
                }
                return;
            }
            String resp = new String(respons);
            // Baidu responses are plain text, all others are AES encrypted
            if (TYPE_BAIDU != mParserType) {
                try {
                    // The whole body text is decrypted as one string. On failure with a callback
                    // set, 400 is reported and parsing stops.
                    resp = AESUtil.getInstance().decrypt(resp);
                } catch (Exception e) {
                    if (mIHttpResponseHandler != null) {
                        mIHttpResponseHandler.onError(400, "未知错误");
                        return;
                    }
                }
            }
            LoggerUtil.d(TAG, " resp:" + resp);
            if (TYPE_BAIDU == mParserType) {
                if (mIHttpResponseHandler != null) {
                    T data = parserJson(resp);
                    mIHttpResponseHandler.onSuccess(persionID, data);
                }
            } else if (TYPE_PING_PLUS_PLUS == mParserType) {
                if (mIHttpResponseHandler != null) {
                    T data = parserJson(resp);
                    mIHttpResponseHandler.onSuccess(persionID, data);
                }
            } else {
                try {
                    // Example: {"code":0,"message":"ok","data":{...}} reaches onSuccess with data
                    // parsed, and code 999 runs the logout path. Any other code, say 12, becomes
                    // onError(12, message). A missing code reads as 0 through getIntValue and so
                    // counts as success.
                    JSONObject jsonObject = JSONObject.parseObject(resp);
                    int status = jsonObject.getIntValue(KEY_CODE);
                    String errormsg = jsonObject.getString(KEY_MSG);
                    Object mDataBean = null;
                    if (status == IHttpResponseHandler.CODE_SUCCEED) {
                        String jsonObjectData = jsonObject.getString(KEY_DATA);
                        // A missing or empty data field gives onSuccess with a null bean.
                        if (TextUtils.isEmpty(jsonObjectData)) {
                            mIHttpResponseHandler.onSuccess(persionID, (T) mDataBean);
                        } else {
                            if (mParserType == TYPE_OBJ) {
                                if (mBeanClass != null) {
                                    // The data text is kept as it is, so data "abc" arrives as
                                    // abc.
                                    if (mBeanClass == String.class) {
                                        mDataBean = jsonObjectData;
                                    } else {
                                        mDataBean = JSON.parseObject(jsonObjectData, mBeanClass);
                                    }
                                } else {
                                    mDataBean = parserJson(jsonObjectData);
                                }
                            } else {
                                if (mBeanClass != null) {
                                    // With a bean class the data array becomes a List of that
                                    // class, so T must be a List type for the cast at onSuccess to
                                    // hold.
                                    mDataBean = JSON.parseArray(jsonObjectData, mBeanClass);

                                } else {
                                    mDataBean = parserJson(jsonObjectData);
                                }
                            }
                            if (mIHttpResponseHandler != null) {

                                mIHttpResponseHandler.onSuccess(persionID, (T) mDataBean);
                            }
                        }
                    } else if (IHttpResponseHandler.CODE_TOKEN_INVALID == status) {
                        // Only a logged-in user is logged out, notified by the broadcast and shown
                        // the toast, so later 999 replies just reach onError.
                        if (TApplication.getInstance().isUserLogin()) {
                            TApplication.getInstance().userTokenInvalid();
                            BroadCastUtil.sendBroadCast(TApplication.getInstance(), "user_logout_success");
                            ToastUtil.showMessage(TApplication.getInstance(), "用户登录信息过期，请重新登录！");
                        }
                        if (mIHttpResponseHandler != null) {
                            mIHttpResponseHandler.onError(status, "用户登录信息过期，请重新登录！");
                        }
                    } else if (mIHttpResponseHandler != null) {
                        mIHttpResponseHandler.onError(status, errormsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mIHttpResponseHandler != null) {
                        mIHttpResponseHandler.onError(-1, "网络君开小差去了(code = -1)");
                    }
                }
            }
        }

        @Override
        public void onFailure(int stateCode, Header[] headers, byte[] respons, Throwable throwable) {
            // With no body, the library's status code is reported with a generic network message.
            if (respons == null || respons.length <= 0) {
                if (mIHttpResponseHandler != null) {
                    mIHttpResponseHandler.onError(stateCode, "网络君开小差去了...");
                }
                return;
            }
            String content = new String(respons);
            LoggerUtil.d(TAG, "onFailure content:" + content + "  statusCode:" + stateCode);
            throwable.printStackTrace();
            // Throwable.toString gives the class name followed by ": message", so the text before
            // the first colon is the class name. The two matches only change the log line.
            String errorString = throwable.toString().split(":")[0];
            if ("java.net.SocketTimeoutException".equals(errorString)) {
                LoggerUtil.d(TAG, "onFailure : server error");
            } else if ("org.apache.http.conn.HttpHostConnectException".equals(errorString)) {
                LoggerUtil.d(TAG, "onFailure : netWork error");
            }
            if (mIHttpResponseHandler != null) {
                // The raw, undecrypted error body is passed as the error text.
                mIHttpResponseHandler.onError(stateCode, content);
            }

        }

        @Override
        public void onFinish() {

            // The library sends finish after success or failure, so the callback's onFinish comes
            // after its onSuccess or onError.
            if (mIHttpResponseHandler != null) {
                mIHttpResponseHandler.onFinish();
            }
            super.onFinish();
        }

    };
}

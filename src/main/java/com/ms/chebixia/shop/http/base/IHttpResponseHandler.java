package com.ms.chebixia.shop.http.base;

/**
 * onStart and onFinish bracket each request. The codes match the response "code" field, and 999
 * triggers logout first.
 */
public interface IHttpResponseHandler<T> {

    /**
     * http请求开始
     */
    void onStart();

    /**
     * http请求成功
     *
     * @param persionID HTTP状态码
     * @param bean      返回的数据实体类
     */
    void onSuccess(int persionID, T bean);

    /**
     * http请求错误
     *
     * @param errorCode    服务器返回给客户端的错误码
     * @param errorContent 服务器返回给客户端的错误信息
     */
    void onError(int errorCode, String errorContent);

    /**
     * http请求结束
     */
    void onFinish();

    /**
     * 响应成功框架，数据，态码表示服务器执行成功，但不能保证客户端的不出错
     */
    int CODE_SUCCEED = 0;
    /**
     * token失效（需要重新登录）
     */
    int CODE_TOKEN_INVALID = 999;

}

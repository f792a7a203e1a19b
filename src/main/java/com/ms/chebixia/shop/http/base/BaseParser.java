package com.ms.chebixia.shop.http.base;

import com.alibaba.fastjson.JSONException;

/**
 * parserJson gets the decrypted body or its "data" field, depending on the parser type.
 */
public interface BaseParser<T> {

    /**
     * 结构化数据请求接口地址
     *
     * @return
     */
    String getUrl();

    /**
     * 把jsonStr{}解析成Bean
     *
     * @param jsonStr json字符串
     * @return
     * @throws com.alibaba.fastjson.JSONException
     */
    T parserJson(String jsonStr) throws JSONException;
}

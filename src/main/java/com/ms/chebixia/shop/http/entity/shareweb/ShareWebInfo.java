/*
 * Pairs a url string with a content string in a serializable bean; no url check or encoding
 * happens, and each value is returned as stored.
 */
package com.ms.chebixia.shop.http.entity.shareweb;

import java.io.Serializable;

/**
 * What a web page shares.
 */
public class ShareWebInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

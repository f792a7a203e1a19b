/*
 * Keeps three token strings in a serializable bean; each is null until set, and serializing the
 * object writes all three as they stand.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;

/**
 * The tokens of the linked share accounts.
 */
public class ThirdPartyToken implements Serializable {

    /**
     * Fixed at 1 so stored copies keep reading back after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String sinaToken;
    private String qqToken;
    private String weixinToken;

    public String getSinaToken() {
        return sinaToken;
    }

    public void setSinaToken(String sinaToken) {
        this.sinaToken = sinaToken;
    }

    public String getQqToken() {
        return qqToken;
    }

    public void setQqToken(String qqToken) {
        this.qqToken = qqToken;
    }

    public String getWeixinToken() {
        return weixinToken;
    }

    public void setWeixinToken(String weixinToken) {
        this.weixinToken = weixinToken;
    }
}

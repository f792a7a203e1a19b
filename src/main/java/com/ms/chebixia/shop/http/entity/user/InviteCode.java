/*
 * Keeps a code string and its content text in a serializable bean; both start null, and the
 * setters store them without any format check.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;

/**
 * The user's invite code and its text.
 */
public class InviteCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

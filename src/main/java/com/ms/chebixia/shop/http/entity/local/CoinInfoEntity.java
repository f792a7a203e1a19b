/*
 * Keeps three strings, title, info and example, in a serializable bean with no logic; each is null
 * until its setter is called.
 */
package com.ms.chebixia.shop.http.entity.local;

import java.io.Serializable;

/**
 * One entry of the gold coin introduction.
 */
public class CoinInfoEntity implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String info;
    private String example;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}

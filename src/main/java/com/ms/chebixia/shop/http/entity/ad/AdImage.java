/*
 * Serializable holder for the splash advert that carries the downloaded picture bytes with its
 * address and tap target, so the whole advert can be stored and restored as one object.
 */
package com.ms.chebixia.shop.http.entity.ad;

import java.io.Serializable;

/**
 * The splash advert: the picture, where a tap leads, and its cached bytes.
 */
public class AdImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String forward;
    private byte[] bytes;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public byte[] getBytes() {
        // Returns the stored array itself, not a copy.
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}

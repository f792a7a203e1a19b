/*
 * Keeps one record of text, an int type, a float price and a list of strings as a serializable
 * bean. No method checks or converts anything, so whatever a setter receives is exactly what its
 * getter returns.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * An insurance company or plan. price in fen.
 */
public class CompanyMessage implements Serializable {

    /**
     * Fixed at 1 so streams written earlier stay readable after fields are added or removed; added
     * fields then read back as 0, false or null.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String titleUrl;
    private String message;
    private String contains;
    private int type;
    private float price;
    /**
     * Null until setInfo is called; the setter keeps the caller's list itself, so later changes to
     * that list show through getInfo.
     */
    private List<String> info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContains() {
        return contains;
    }

    public void setContains(String contains) {
        this.contains = contains;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }
}

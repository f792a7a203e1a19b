/*
 * Holds one count, amount or use of a card as a serializable bean, with int type and count codes,
 * consumeType text, two date strings, a float value and a name. It is the element type of all
 * three VipCard lists, name, userConsumes and expirationConsumes, so one shape serves each of
 * them.
 */
package com.ms.chebixia.shop.http.entity.vip;

import java.io.Serializable;

/**
 * A count or amount on a member card, or one use of it.
 */
public class VipCounts implements Serializable {

    private static final long serialVersionUID = 1L;

    private int productType;
    /**
     * consumeType is a string while consumeCategory is an int, and nothing here links the two.
     */
    private String consumeType;
    private int consumeCount;
    private int consumeCategory;
    /**
     * Both dates are strings with no parsing, so comparing them compares characters, not times.
     */
    private String expirationDate;
    private String createDate;
    private float value;
    private String name;

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public int getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(int consumeCount) {
        this.consumeCount = consumeCount;
    }

    public int getConsumeCategory() {
        return consumeCategory;
    }

    public void setConsumeCategory(int consumeCategory) {
        this.consumeCategory = consumeCategory;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

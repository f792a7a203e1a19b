/*
 * Pairs a display name and a fieldName string with two float prices in a serializable bean.
 * Neither price is derived from the other, each starts at 0 until its setter runs, and the setters
 * can be called in any order.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;

/**
 * One priced item of a quote.
 */
public class InsuranceItemQuote implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Stored as plain text with no lookup or check here, so any match against a real field is up
     * to the caller.
     */
    private String fieldName;
    private float defaultPrice;
    private float specialPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public float getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(float defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public float getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(float specialPrice) {
        this.specialPrice = specialPrice;
    }
}

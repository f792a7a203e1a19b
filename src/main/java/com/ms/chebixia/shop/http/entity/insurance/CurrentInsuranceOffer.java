/*
 * Pairs an int id and a name with a float totalPrice in a serializable bean whose setters store
 * values unchecked and whose getters return them unchanged.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;

/**
 * A company's offer for a quote; totalPrice in yuan.
 */
public class CurrentInsuranceOffer implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * A float keeps whole numbers exactly only up to 16777216, so larger totals round; for example
     * 16777217 reads back as 16777216.
     */
    private float totalPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
}

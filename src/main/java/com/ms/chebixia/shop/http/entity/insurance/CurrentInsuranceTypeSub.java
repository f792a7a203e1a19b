/*
 * Keeps one named choice with an int value in a serializable bean; it is the element type of the
 * sub list in CurrentInsuranceType.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;

/**
 * One choice of an insurance item.
 */
public class CurrentInsuranceTypeSub implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

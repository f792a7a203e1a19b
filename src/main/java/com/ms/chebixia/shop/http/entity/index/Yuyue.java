/*
 * Serializable summary of the user's open booking: its id, its name and an order count.
 */
package com.ms.chebixia.shop.http.entity.index;

import java.io.Serializable;

/**
 * The user's open booking shown on the home page.
 */
public class Yuyue implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * An int with no bounds check; an unset value reads 0, the same as no orders.
     */
    private int orderCnt;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(int orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Keeps an int id and a name in a serializable bean; it is the element type of ParentType's
 * subTypes list, and id reads 0 until set.
 */
package com.ms.chebixia.shop.http.entity.product;

import java.io.Serializable;

/**
 * A second-level product type.
 */
public class ChildType implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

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
}

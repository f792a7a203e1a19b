package com.ms.chebixia.shop.http.entity.index;

import java.io.Serializable;

/**
 * The parameters of a home menu entry.
 */
public class MenuParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

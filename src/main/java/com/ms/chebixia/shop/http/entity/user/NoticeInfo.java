package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;

/**
 * A notice text of the shop; callers pick a notice by its id field.
 */
public class NoticeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

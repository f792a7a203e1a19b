/*
 * Serializable record of the home page's newest activity, pairing the activity's id with the id of
 * its shop.
 */
package com.ms.chebixia.shop.http.entity.index;

import java.io.Serializable;

/**
 * The newest activity shown on the home page.
 */
public class NewActivity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * A long that defaults to 0, so a missing shop id cannot be told apart from 0.
     */
    private long enterpriseId;
    private String title;
    /**
     * An unchecked int code.
     */
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

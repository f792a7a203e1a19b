/*
 * Serializable grade of the user: a numeric code plus its name.
 */
package com.ms.chebixia.shop.http.entity.index;

import java.io.Serializable;

/**
 * The user's grade; grade -1 = none.
 */
public class UserGrade implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An unset grade reads 0, not the -1 that means none.
     */
    private int grade;
    private String name;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

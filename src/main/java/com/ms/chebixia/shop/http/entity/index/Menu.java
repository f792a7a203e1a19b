/*
 * Serializable home-menu entry. parmas stays raw JSON text that this class never parses, so a
 * malformed value shows up only where it is turned into a MenuParam.
 */
package com.ms.chebixia.shop.http.entity.index;

import java.io.Serializable;

/**
 * One entry of the home menu grid; parmas is a JSON text (MenuParam).
 */
public class Menu implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A raw int code with no checks; an unset value reads 0.
     */
    private int type;
    private String name;
    private String icon;
    private String parmas;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getParmas() {
        return parmas;
    }

    public void setParmas(String parmas) {
        this.parmas = parmas;
    }
}

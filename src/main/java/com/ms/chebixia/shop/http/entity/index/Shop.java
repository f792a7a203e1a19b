/*
 * Groups EnterpriseData entries under a display name as a serializable bean.
 */
package com.ms.chebixia.shop.http.entity.index;

import com.ms.chebixia.shop.http.entity.service.EnterpriseData;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable {
    private static final long serialVersionUID = 4124265207233760903L;
    private String name;
    /**
     * Declared without an access modifier, so classes in this package can read or replace the list
     * directly and bypass the setter; it is null until set.
     */
    List<EnterpriseData> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EnterpriseData> getList() {
        return list;
    }

    public void setList(List<EnterpriseData> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Shop [name=" + name + ", list=" + list + "]";
    }


}

/*
 * Groups a name with a list of ChildType entries in a serializable bean; the setter keeps the
 * caller's list, so both sides see later changes.
 */
package com.ms.chebixia.shop.http.entity.product;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level product type with its sub types.
 */
public class ParentType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Null until setSubTypes is called, so callers that iterate it must check for null first.
     */
    private List<ChildType> subTypes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildType> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(List<ChildType> subTypes) {
        this.subTypes = subTypes;
    }
}

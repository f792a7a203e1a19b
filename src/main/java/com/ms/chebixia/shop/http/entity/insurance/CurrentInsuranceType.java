/*
 * Describes one selectable entry as a serializable bean, with a key, a name, an int value, two
 * flags and a list of CurrentInsuranceTypeSub choices. The setters store values as given, and
 * nothing links hasSub to whether sub is null or empty, so a caller that sets one has to set the
 * other itself.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * One insurance item of a quote request, with its choices in sub.
 */
public class CurrentInsuranceType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String name;
    private int value;
    private boolean hasSub;
    private boolean checked;
    /**
     * Null until setSub is called; serializing needs the runtime list and each element to be
     * serializable, and CurrentInsuranceTypeSub is.
     */
    private List<CurrentInsuranceTypeSub> sub;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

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

    /**
     * Uses the get prefix for a boolean; JavaBeans introspection accepts it and names the property
     * hasSub, the same as an is prefix would.
     */
    public boolean getHasSub() {
        return hasSub;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<CurrentInsuranceTypeSub> getSub() {
        return sub;
    }

    public void setSub(List<CurrentInsuranceTypeSub> sub) {
        this.sub = sub;
    }
}

/*
 * Serializable row shared by the brand, type and model pickers. Every field is a plain string with
 * no checks, so any of them may be null.
 */
package com.ms.chebixia.shop.http.entity.car;

import java.io.Serializable;

/**
 * One row of the car brand / type / model pickers.
 */
public class BrandInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String carType;
    private String configure;
    /**
     * Kept as text, not as an image; this class does no loading.
     */
    private String brandIcon;
    /**
     * A String, so a missing letter is null rather than a blank char.
     */
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getConfigure() {
        return configure;
    }

    public void setConfigure(String configure) {
        this.configure = configure;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}

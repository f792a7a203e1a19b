/*
 * One serializable type for every level of the second-hand car valuation lists. Brand, series and
 * model fields sit side by side, so an entry of one level may leave the other levels unset.
 * Nothing here links the levels; the ids are plain values.
 */
package com.ms.chebixia.shop.http.entity.assessment;

import java.io.Serializable;

/**
 * A brand, series or model of the second-hand car valuation.
 */
public class SecondHandCarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unset ids read 0 and unset names read null, since these are Java defaults, so an id of 0
     * cannot be told apart from a missing one.
     */
    private long brand_id;
    private String brand_name;
    /**
     * Held as a String, not a char, so it may be empty, longer than one letter, or null.
     */
    private String initial;
    private long series_id;
    private String series_name;
    private String series_group_name;
    private long model_id;
    private String model_name;

    public long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public long getSeries_id() {
        return series_id;
    }

    public void setSeries_id(long series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getSeries_group_name() {
        return series_group_name;
    }

    public void setSeries_group_name(String series_group_name) {
        this.series_group_name = series_group_name;
    }

    public long getModel_id() {
        return model_id;
    }

    public void setModel_id(long model_id) {
        this.model_id = model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
}

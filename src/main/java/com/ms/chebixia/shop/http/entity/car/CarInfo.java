/*
 * Serializable record of one user car. The review status and the default flag are kept as raw
 * ints, and isCarVerified is the only derived value. Because ints start at 0, a new instance reads
 * as unreviewed and as the default car until these fields are set.
 */
package com.ms.chebixia.shop.http.entity.car;

import java.io.Serializable;

/**
 * A car of the user. status: 0 unreviewed, 1 failed, 2 checking, 3 passed; defaultcar 0 = the default car.
 */
public class CarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Two separate ids are kept; nothing here checks them or relates them to each other.
     */
    private long id;
    private long carId;
    private String carNo;
    private String name;
    private String carType;
    private String configure;
    private String dirverUrl;
    private String brandIcon;
    private int status;
    /**
     * Stored as given; no range is enforced.
     */
    private int step;
    /**
     * 0 marks the default car, the reverse of a one-means-true flag, so any non-zero value means
     * not default.
     */
    private int defaultcar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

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

    public String getDirverUrl() {
        return dirverUrl;
    }

    public void setDirverUrl(String dirverUrl) {
        this.dirverUrl = dirverUrl;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDefaultcar() {
        return defaultcar;
    }

    public void setDefaultcar(int defaultcar) {
        this.defaultcar = defaultcar;
    }

    /** A car counts as verified once its review has passed (status 3). */
    public boolean isCarVerified() {
        // Only 3 passes. Status 2 (checking) gives false, as do 0, 1 and any value outside the
        // listed codes.
        return status == 3;
    }
}

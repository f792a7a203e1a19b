/*
 * Keeps a lat and lon pair as doubles in a serializable bean; both read 0.0 until set, and the
 * setters accept any double, including NaN, with no range check.
 */
package com.ms.chebixia.shop.http.entity.other;

import java.io.Serializable;

/**
 * A point converted to Baidu coordinates.
 */
public class BaiduGPSEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}

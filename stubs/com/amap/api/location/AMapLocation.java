// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (no registry serves that
// SDK): a device position with the city Android's Geocoder gives for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String mCity;
    private final AMapLocException mException;

    AMapLocation(Location location, String city, int errorCode) {
        super(location);
        mCity = city;
        mException = new AMapLocException(errorCode);
    }

    public String getCity() {
        return mCity;
    }

    public AMapLocException getAMapException() {
        return mException;
    }

    @Override
    public String toString() {
        return "AMapLocation[" + getLatitude() + "," + getLongitude() + " " + mCity + " error "
                + mException.getErrorCode() + "]";
    }
}

// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress (no registry
// serves that SDK): an address as one line.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;

    RegeocodeAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }
}

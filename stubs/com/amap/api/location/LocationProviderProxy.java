// Stand-in for the AMap location SDK's com.amap.api.location.LocationProviderProxy (no registry serves
// that SDK): the name of its network provider.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}

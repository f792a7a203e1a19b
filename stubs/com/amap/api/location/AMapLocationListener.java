// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (no registry serves
// that SDK): receives the fixes of LocationManagerProxy.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}

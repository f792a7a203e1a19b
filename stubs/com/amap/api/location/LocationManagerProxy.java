// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (no registry serves
// that SDK): hands on to Android's LocationManager ("lbs" is its network provider, GPS is added while
// enabled) and looks each fix's city up with Android's Geocoder off the main thread; the listener gets
// an AMapLocation on the main thread, first from the last known position if there is one. A negative
// interval asks for one fix only.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
    private final Context mContext;
    private final LocationManager mManager;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> mListeners =
            new HashMap<AMapLocationListener, LocationListener>();
    private boolean mGpsEnable = true;

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext();
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        final boolean once = minTime < 0;
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (once) {
                    removeUpdates(listener);
                }
                deliver(location, listener);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        mListeners.put(listener, forward);
        Location last = null;
        // The real SDK's "lbs" provider is AMap's own network positioning; here any provider other
        // than GPS only turns on Android's NETWORK_PROVIDER, and GPS is added unless
        // setGpsEnable(false) was called and the provider asked for is not GPS.
        for (String name : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            boolean wanted = name.equals(LocationManager.GPS_PROVIDER)
                    ? mGpsEnable || LocationManager.GPS_PROVIDER.equals(provider)
                    : !LocationManager.GPS_PROVIDER.equals(provider);
            if (!wanted || !mManager.getAllProviders().contains(name)) {
                continue;
            }
            try {
                mManager.requestLocationUpdates(name, Math.max(minTime, 0), minDistance, forward,
                        Looper.getMainLooper());
                Location known = mManager.getLastKnownLocation(name);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // no location permission: this provider gives nothing
            }
        }
        if (last != null) {
            forward.onLocationChanged(last);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = mListeners.remove(listener);
        if (forward != null) {
            mManager.removeUpdates(forward);
        }
    }

    public void destroy() {
        for (LocationListener forward : mListeners.values()) {
            mManager.removeUpdates(forward);
        }
        mListeners.clear();
    }

    /** The same as destroy, under the other name the callers use. */
    public void destory() {
        destroy();
    }

    private void deliver(final Location location, final AMapLocationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = "";
                int error = 0;
                try {
                    // The city comes from Android's Geocoder, which throws when the device has no
                    // geocoding backend, leaving an empty city and error 1; the real SDK takes the
                    // city from AMap's own location service.
                    List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address a = addresses.get(0);
                        city = a.getLocality() != null ? a.getLocality()
                                : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
                    }
                } catch (Exception e) {
                    error = 1;
                }
                final AMapLocation result = new AMapLocation(location, city == null ? "" : city, error);
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(result);
                    }
                });
            }
        }).start();
    }
}

// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (no registry serves
// that SDK): reverse geocoding handed on to Android's Geocoder off the main thread; the listener gets
// the address lines joined, on the main thread, with code 0, or code 1 when the lookup failed or
// found nothing.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Context mContext;
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                try {
                    // The real SDK answers with AMap's own web service; here Android's Geocoder
                    // does, only its first address is used, and its lines are joined with no
                    // separator.
                    List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(
                            query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        StringBuilder line = new StringBuilder();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            line.append(address.getAddressLine(i));
                        }
                        result = new RegeocodeResult(new RegeocodeAddress(line.toString()));
                    }
                } catch (Exception e) {
                    result = null;
                }
                final RegeocodeResult answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, answer == null ? 1 : 0);
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}

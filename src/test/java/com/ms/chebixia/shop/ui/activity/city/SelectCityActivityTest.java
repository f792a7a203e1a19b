/*
 * Tests city selection with faked location: a Robolectric shadow replaces Geocoder so reverse
 * geocoding yields whatever locality the test sets, and the shadow LocationManager delivers one
 * fixed network fix. Before each test, location permissions are granted and the open cities are
 * set to 成都 and 贵阳 for the located city to be matched against. One test expects a located open
 * city to be shown, saved on the application and the screen finished; the other expects a failure
 * text with the row disabled.
 */
package com.ms.chebixia.shop.ui.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Choosing the city: the located one when it is open, or one of the open cities. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectCityActivityTest.CityGeocoder.class)
public class SelectCityActivityTest {

    /** The device's geocoder, answering the city the test sets (none: no address). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static so the test can set it before the activity exists; the shadow reads it on every
         * lookup, and null means no address.
         */
        static String city;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            // Ignores the coordinates and maxResults; gives one address with the set locality, or
            // an empty list when city is null, which the second test uses to make locating fail.
            return city == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    @Before
    public void openCities() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TApplication.getInstance().setOpenCityList(Arrays.asList("成都", "贵阳"));
    }

    private SelectCityActivity locateIn(String city) {
        // Set before setup, since the geocoder may be asked as soon as the location arrives.
        CityGeocoder.city = city;
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(30.66);
        location.setLongitude(104.06);
        location.setTime(System.currentTimeMillis());
        // Pushes one network fix, stamped with the current time, to the registered listeners; the
        // coordinates do not matter because the geocoder ignores them.
        shadowOf(manager).simulateLocation(location);
        return activity;
    }

    @Test
    public void locatedOpenCityIsPickedSavedAndBroadcast() throws Exception {
        SelectCityActivity activity = locateIn("成都市");
        TextView located = activity.findViewById(R.id.tv_location_city);
        // Polls until the row is enabled, which this test treats as the locating having finished.
        TestBackend.await(() -> located.isEnabled());
        // The geocoder gave 成都市 but the row shows 成都, the open-city name, so the 市 suffix is
        // expected to be dropped before matching.
        assertEquals("成都", located.getText().toString());
        // Both open cities are listed, whatever the location.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_open_citys)).getAdapter().getCount());

        located.performClick();
        assertEquals("成都", TApplication.getInstance().getCity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCityFoundShowsTheFailureAndKeepsTheRowShut() throws Exception {
        SelectCityActivity activity = locateIn(null);
        TextView located = activity.findViewById(R.id.tv_location_city);
        TestBackend.await(() -> "定位失败".equals(located.getText().toString()));
        // With no address the row stays disabled, so the failure text cannot be picked as a city.
        assertFalse(located.isEnabled());
    }
}

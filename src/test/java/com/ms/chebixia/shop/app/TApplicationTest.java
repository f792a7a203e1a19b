/*
 * Checks that TApplication keeps its user, ad image, city and push flag across a fresh start, and
 * how it narrows a city name. Each start() builds a new TApplication on the Robolectric
 * application's base context and runs onCreate, so anything it restores must come from what an
 * earlier instance saved, not from fields.
 */
package com.ms.chebixia.shop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ms.chebixia.shop.http.entity.ad.AdImage;
import com.ms.chebixia.shop.http.entity.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TApplicationTest {

    @Test
    public void aNewStartRestoresTheSavedUserAdCityAndPushSetting() {
        TApplication app = TApplication.getInstance();
        UserInfo user = new UserInfo();
        user.setToken("t-1");
        app.setUserInfo(user);
        AdImage ad = new AdImage();
        ad.setPicUrl("http://127.0.0.1/ad.png");
        app.setAdImage(ad);
        app.setCity("成都市");
        app.setPushEnAble(false);

        TApplication restarted = start();
        assertEquals("t-1", restarted.getUserInfo().getToken());
        assertEquals("http://127.0.0.1/ad.png", restarted.getAdImage().getPicUrl());
        // The city was set as "成都市" but is read back without the trailing 市, on the restored
        // instance as well.
        assertEquals("成都", restarted.getCity());
        assertFalse(restarted.isPushEnAble());

        // Logged out by the server: the next start has nobody logged in.
        restarted.userTokenInvalid();
        assertNull(start().getUserInfo());
    }

    @Test
    public void cityParamIsOneOfTheServedCitiesOrEmpty() {
        TApplication app = TApplication.getInstance();
        app.setCity("贵阳市");
        assertEquals("贵阳", app.getCity());
        app.setCity("北京市");
        // A city outside the served set reads back as an empty string, not as its own name.
        assertEquals("", app.getCity());
    }

    private static TApplication start() {
        TApplication app = new TApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }
}

package com.ms.chebixia.shop.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TApplicationTest {

    @Test
    public void cityParamIsOneOfTheServedCitiesOrEmpty() {
        TApplication app = TApplication.getInstance();
        app.setCity("成都市");
        assertEquals("成都", app.getCity());
        app.setCity("贵阳市");
        assertEquals("贵阳", app.getCity());
        app.setCity("北京市");
        assertEquals("", app.getCity());
    }
}

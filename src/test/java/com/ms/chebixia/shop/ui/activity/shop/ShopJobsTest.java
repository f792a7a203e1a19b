/*
 * Checks the shop intro, the shop map and an order's shop map under Robolectric, using the first
 * shop from TestBackend's "start" seed as the application's shop and a fixed user position.
 * Navigation goes through a chooser dialog of map apps: install marks a package as present in the
 * shadow package manager, choose taps a chooser row, and assertBaiduRoute waits for the started
 * route and checks its origin, converted destination and encoded name. Without the package the
 * chooser only shows a toast; installed later, the same choice hands the route on.
 */
package com.ms.chebixia.shop.ui.activity.shop;

import static com.ms.chebixia.shop.TestViews.clickRow;
import static com.ms.chebixia.shop.TestViews.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop intro, the shop's map and an order's shop map, with navigation hand-off to a map app. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Kept from setup so the navigation checks can compare against the seeded shop's address.
     */
    private EnterpriseData shop;

    @Before
    public void startBackend() throws Exception {
        // The seed's JSON is converted to the entity the screens read, so the tests see what the
        // backend itself holds.
        shop = JSON.parseObject(TestBackend.start().store().seed("start").getJSONArray("shops").getJSONObject(0)
                .toJSONString(), EnterpriseData.class);
        TApplication.getInstance().setEnterpriseData(shop);
        // The user's position becomes the origin of the route handed to the map app.
        TApplication.getInstance().setmLatitude(26.58);
        TApplication.getInstance().setmLongitude(106.70);
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is registered, which is all the app's check for an installed map
        // app looks at.
        shadowOf(TApplication.getInstance().getPackageManager()).installPackage(info);
    }

    /** Picks a map app in the navigation chooser that is showing. */
    private static void choose(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chooser has to be showing already; the helper only picks a row from it.
        assertTrue(dialog.isShowing());
        clickRow((ListView) dialog.findViewById(R.id.lv_list), which);
    }

    private static void assertBaiduRoute(Activity activity, String destinationName) {
        // The route starts only after the destination has been converted, so the test waits for it
        // to be queued.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        String uri = route.getDataString();
        // 106.70 is printed as 106.7, because the double is formatted without trailing zeros.
        assertTrue(uri, uri.startsWith("bdapp://map/direction?origin=latlng:26.58,106.7|"));
        // The destination is the shop converted to Baidu coordinates by the stand-in.
        assertTrue(uri, uri.contains("destination=latlng:26.59"));
        // The destination name is the shop's address in encoded form, not the shop's name.
        assertTrue(uri, uri.contains("name:" + Uri.encode(destinationName)));
    }

    private static LatLng camera(Activity activity, int mapId) {
        // The map's camera target shows where the screen centred the map.
        return ((MapView) activity.findViewById(mapId)).getMap().getCameraPosition().target;
    }

    @Test
    public void shopIntroShowsTheShopCallsAndNavigates() throws Exception {
        // The intro takes its shop from the application, not from intent extras.
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class).setup().get();
        assertEquals("贵阳市云岩区中华北路88号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("08:30-19:00", ((TextView) activity.findViewById(R.id.tv_business_time)).getText().toString());
        assertEquals("大众,丰田,本田", ((TextView) activity.findViewById(R.id.tv_brand_info)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.special_item_zone)).getChildCount());
        // The map is centred on the shop, at latitude 26.5871, and not on the user.
        assertEquals(26.5871, camera(activity, R.id.map_view).latitude, 1e-4);

        activity.getActionBar().getCustomView().findViewById(R.id.img_btn_right).performClick();
        // The action bar button dials the shop's landline.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0851-85550101", dial.getDataString());

        activity.findViewById(R.id.v_map_cover_zone).performClick();
        next(activity, ShopMapDetailActivity.class);

        // Without the map app the chooser says so; with it the route is handed on.
        activity.findViewById(R.id.iv_nav_location).performClick();
        // The first chooser row is the map app that is not yet installed, so picking it only shows
        // the toast.
        choose(0);
        assertEquals("您还没有安装百度地图哦", ShadowToast.getTextOfLatestToast());
        install("com.baidu.BaiduMap");
        choose(0);
        assertBaiduRoute(activity, shop.getAddress());
    }

    @Test
    public void shopIntroWithoutShopDataCloses() {
        TApplication.getInstance().setEnterpriseData(null);
        // Android goes from a finish() in onCreate straight to onDestroy.
        ActivityController<ShopDetailActivity> controller = Robolectric.buildActivity(ShopDetailActivity.class).create();
        assertTrue(controller.get().isFinishing());
        // Destroying right after create is the path Android takes after a finish() in onCreate.
        controller.destroy();
    }

    @Test
    public void shopMapCentresOnTheShopAndHandsOnToGaode() throws Exception {
        ShopMapDetailActivity activity = Robolectric.buildActivity(ShopMapDetailActivity.class).setup().get();
        // Centred on the shop's longitude, 106.7135.
        assertEquals(106.7135, camera(activity, R.id.map_view).longitude, 1e-4);
        install("com.autonavi.minimap");
        activity.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        // The second chooser row starts navigation in the installed package, with the shop's
        // coordinates placed straight into the URI.
        choose(1);
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertEquals("androidamap://navi?sourceApplication=appname&lat=26.5871&lon=106.7135&dev=0&style=2",
                navi.getDataString());
    }

    @Test
    public void orderShopMapShowsTheShopAndHandsOnToBaidu() throws Exception {
        // As OrderDetailActivity opens it with the order's shop.
        EnterpriseData orderShop = new EnterpriseData();
        orderShop.setName(shop.getName());
        orderShop.setAddress(shop.getAddress());
        orderShop.setLatitude(shop.getLatitude());
        orderShop.setLongitude(shop.getLongitude());
        // The order detail passes only name, address and coordinates under this extra key, so the
        // map screen must work with just those four fields.
        Intent intent = new Intent(TApplication.getInstance(), MapActivity.class).putExtra("shop_deteal", orderShop);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals("车管家中华北路店", ((TextView) activity.findViewById(R.id.tv_shop_name)).getText().toString());

        install("com.baidu.BaiduMap");
        activity.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        // This screen asks for confirmation in a dialog before handing the route on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        assertBaiduRoute(activity, shop.getAddress());
    }
}

package com.ms.chebixia.shop.ui.activity;

import static com.ms.chebixia.shop.TestViews.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.TestViews;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.ad.AdImage;
import com.ms.chebixia.shop.http.entity.index.HomeInfo;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.ui.activity.car.AddCarActivity;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;
import com.ms.chebixia.shop.ui.activity.user.SettingActivity;
import com.ms.chebixia.shop.ui.activity.vip.VipCardListActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.Server;

/** The start jobs against the backend stand-in: launch, log in, home, left drawer, logout by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartJobsTest.CityGeocoder.class)
public class StartJobsTest {
    private Server server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start();
        setGps(true);
        // Only the failure flag is reset; CityGeocoder.city keeps its last value, so every test
        // that locates sets it first.
        CityGeocoder.fails = false;
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    @Test
    public void launchShowsTheCachedAdAndGoesToLoginWhenLoggedOut() throws Exception {
        AdImage cached = new AdImage();
        // An 8 by 8 bitmap is cached as the ad's bytes; the splash is expected to draw it into
        // iv_ad_image.
        cached.setBytes(AndroidUtil.getBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        TApplication.getInstance().setAdImage(cached);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_ad_image)).getDrawable());
        assertNull(splash.getActionBar());
        // With nobody logged in, the splash is expected to end on LoginActivity.
        assertEquals(LoginActivity.class, nextStarted(splash));
    }

    @Test
    public void launchGoesHomeWithTheShopWhenLoggedIn() throws Exception {
        logIn("13800000011");
        TApplication.getInstance().setCity("贵阳市");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = nextStartedIntent(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        HomeInfo home = (HomeInfo) main.getSerializableExtra(MainActivity.EXTRA_HOME_INFO);
        assertEquals("车管家花果园店", home.getEnterprise().getName());
    }

    @Test
    public void gpsDialogGoesOnWithEitherAnswer() throws Exception {
        // With GPS off the splash shows a dialog; both answers must lead on.
        setGps(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = waitForDialog();
        // The negative answer goes straight on to login.
        dialog.findViewById(R.id.fw_btn_alert_negative).performClick();
        assertEquals(LoginActivity.class, nextStarted(controller.get()));

        // Clears the recorded dialogs, so waitForDialog finds the second splash's dialog and not
        // the first one.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        waitForDialog().findViewById(R.id.fw_btn_alert_positive).performClick();
        // The positive answer opens the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Coming back from settings is replayed as pause, stop, restart and start, after which the
        // splash goes on to login.
        controller.pause().stop().restart().start();
        assertEquals(LoginActivity.class, nextStarted(controller.get()));
    }

    @Test
    public void logInWithACodeGoesHomeAndToAddCar() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        TextView send = login.findViewById(R.id.register_getverificationcode_bt);
        // The typed number is shown grouped 3, 4, 4; since it starts with 2, sending a code is
        // refused with the format-error toast.
        phone.setText("23800000012");
        assertEquals("238 0000 0012", phone.getText().toString());
        send.performClick();
        assertEquals(login.getString(R.string.txt_hint_phone_format_error), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000012");
        send.performClick();
        // A valid number starts the countdown: the field is disabled and the button text ends with
        // the countdown suffix.
        waitFor(() -> !phone.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
        ((EditText) login.findViewById(R.id.et_code)).setText(server.store().codeFor("13800000012"));
        ((EditText) login.findViewById(R.id.et_change_code)).setText("CBX888");
        login.findViewById(R.id.register_register_bt).performClick();
        waitFor(() -> TApplication.getInstance().isUserLogin());

        assertEquals("13800000012", TApplication.getInstance().getUserInfo().getMobilenum());
        // The stored user is expected to hold 10 integral after this login.
        assertEquals(10, server.store().userByToken(TApplication.getInstance().getUserInfo().getToken()).getIntValue("integral"));
        // Login starts two activities whose order is not fixed, so they are compared as a set; the
        // login screen must then be finishing.
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class, AddCarActivity.class)),
                new HashSet<>(Arrays.asList(nextStarted(login), nextStarted(login))));
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeLocatesLoadsTheShopAndSwitchesShops() throws Exception {
        logIn("13800000013");
        CityGeocoder.city = "成都市";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home geocodes the simulated fix through CityGeocoder, loads that city's shop into
        // the title and saves the city without 市.
        locateInChengdu(main);
        TextView title = main.findViewById(R.id.actionbar).findViewById(R.id.tv_title);
        waitFor(() -> "车管家科华北路店".equals(title.getText().toString()));
        assertEquals("成都", TApplication.getInstance().getCity());

        // The menu grid sits in the list's header, which measures it with no height limit: all rows show, each menu opens its screen.
        GridView menus = main.findViewById(R.id.gv_service_type);
        // Width exactly 480 and unspecified height lay out every menu as a child; with a height
        // limit fewer children might be created. Nine menus are expected.
        menus.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menus.layout(0, 0, 480, menus.getMeasuredHeight());
        assertEquals(9, menus.getChildCount());
        for (int i = 0; i < menus.getChildCount(); i++) {
            // getNextStartedActivity also removes the intent, so each assertion sees only the
            // start of that menu.
            menus.performItemClick(menus.getChildAt(i), i, i);
            assertNotNull(shadowOf(main).getNextStartedActivity());
        }

        // Every city: the right drawer lists the shops by area; picking one reloads the home.
        TApplication.getInstance().setCity("");
        main.httpRequestIndexMatchTokenTask(101, true);
        waitFor(() -> "车管家中华北路店".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionbar).findViewById(R.id.iv_right).getVisibility());
        ViewGroup shops = main.findViewById(R.id.ll_shop_list);
        View huaguoyuan = null;
        // Children without tv_shop_name are skipped; if no row matches, huaguoyuan stays null and
        // the click throws.
        for (int i = 0; i < shops.getChildCount(); i++) {
            TextView name = shops.getChildAt(i).findViewById(R.id.tv_shop_name);
            if (name != null && "车管家花果园店".equals(name.getText().toString())) {
                huaguoyuan = shops.getChildAt(i);
            }
        }
        huaguoyuan.performClick();
        waitFor(() -> "车管家花果园店".equals(title.getText().toString()));
        // Picking that shop reloads the home for enterprise 102.
        assertEquals(102, TApplication.getInstance().getEnterpriseId());

        ListView list = main.findViewById(R.id.lv_service);
        // Makes the list create its item views, so the adapter row can be read and clicked.
        shadowOf(list).populateItems();
        // The first data row comes right after the header views, so its position equals the header
        // count.
        int first = list.getHeaderViewsCount();
        assertEquals("已售510份", TestViews.text(list.getAdapter().getView(first, null, list), R.id.tv_remain_order_count));
        shadowOf(list).performItemClick(first);
        // next waits for the started intent and checks its class; the detail gets service id 1004
        // and the enterprise id 102 of the current shop.
        Intent detail = next(main, ServiceDetailActivity.class);
        assertEquals(1004, detail.getLongExtra("service_id", 0));
        assertEquals(102, detail.getLongExtra("enterprise_id", 0));

        // Booking without a count card offers to buy one.
        main.findViewById(R.id.tv_booking).performClick();
        // Booking without a count card shows a dialog whose positive answer is expected to open
        // the card list.
        waitForDialog().findViewById(R.id.fw_btn_alert_positive).performClick();
        assertEquals(VipCardListActivity.class, nextStarted(main));
    }

    @Test
    public void homeOffersToLocateAgainWhenLocatingFails() throws Exception {
        logIn("13800000013");
        CityGeocoder.city = "成都市";
        // The geocoder throws, so the home is expected to show the relocate button; once the
        // failure is cleared, a tap locates again and loads the shop.
        CityGeocoder.fails = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        locateInChengdu(main);
        View again = main.findViewById(R.id.btn_relocation);
        waitFor(again::isShown);

        CityGeocoder.fails = false;
        again.performClick();
        TextView title = main.findViewById(R.id.actionbar).findViewById(R.id.tv_title);
        waitFor(() -> "车管家科华北路店".equals(title.getText().toString()));
    }

    @Test
    public void leftDrawerShowsTheUserAndOpensItsRows() throws Exception {
        JSONObject user = logIn("13800000014");
        // The test relies on userByToken giving the stored object itself: the 120 put here is what
        // the drawer later fetches and shows.
        user.put("integral", 120);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawer = main.findViewById(R.id.left_drawer);
        TextView coins = drawer.findViewById(R.id.view_coin).findViewById(R.id.tv_right);
        waitFor(() -> "120".equals(coins.getText().toString()));
        assertEquals("张三", ((TextView) drawer.findViewById(R.id.view_person).findViewById(R.id.tv_name)).getText().toString());
        // The member grade appears only after a further index load.
        main.httpRequestIndexMatchTokenTask(0, true);
        TextView grade = drawer.findViewById(R.id.view_person).findViewById(R.id.tv_vip_level);
        waitFor(() -> "银卡会员".equals(grade.getText().toString()));

        drawer.findViewById(R.id.view_order).performClick();
        assertEquals(OrderActivity.class, nextStarted(main));
        // Logged out, the order row leads to login instead; the setting row opens without a login.
        TApplication.getInstance().setUserInfo(null);
        drawer.findViewById(R.id.view_order).performClick();
        assertEquals(LoginActivity.class, nextStarted(main));
        drawer.findViewById(R.id.view_setting).performClick();
        assertEquals(SettingActivity.class, nextStarted(main));
    }

    @Test
    public void codeNineNineNineLogsOutAndLoginTakesOver() throws Exception {
        logIn("13800000015");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second screen is opened so the test can check that a logout by the server finishes it
        // as well.
        Activity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Waits until the user center data has loaded, so the token is broken only after the
        // login's own requests are done.
        waitFor(() -> TApplication.getInstance().getUserCenterData() != null);
        // The server does not know this token, so the next index request is expected to be
        // answered with code 999, which logs out, starts login and finishes both screens.
        TApplication.getInstance().getUserInfo().setToken("expired");
        main.httpRequestIndexMatchTokenTask(0, false);
        waitFor(() -> !TApplication.getInstance().isUserLogin());
        assertEquals(LoginActivity.class, nextStarted(main));
        assertTrue(main.isFinishing());
        assertTrue(orders.isFinishing());
    }

    private JSONObject logIn(String mobilenum) throws Exception {
        UserInfo info = TestBackend.login(mobilenum);
        info.setName("张三");
        return server.store().userByToken(info.getToken());
    }

    /** The geocoder of this machine: it knows the city the test gives. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, because Robolectric creates the shadow instance itself; tests set these fields
         * directly.
         */
        static String city;
        static boolean fails;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            // The failure is an IOException, the way a lookup without network fails.
            if (fails) {
                throw new IOException("no network");
            }
            // One address whose locality is the test's city; its other fields stay empty.
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    /** The device reports a network fix in Chengdu. */
    private static void locateInChengdu(MainActivity main) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(30.63);
        location.setLongitude(104.08);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        // The shadow hands the fix to the listeners registered on this LocationManager.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static void setGps(boolean enabled) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        // The network provider stays enabled in every test, so only GPS changes.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private static Dialog waitForDialog() throws InterruptedException {
        // Waits until the latest dialog exists and is showing, not merely created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Class<?> nextStarted(Activity activity) throws Exception {
        return Class.forName(nextStartedIntent(activity).getComponent().getClassName());
    }

    private static Intent nextStartedIntent(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Once found, the intent is kept in the array and not fetched again, because
        // getNextStartedActivity removes it and a second call would give the following start or
        // null.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper (its clock 100 ms a round) until done, for at most about 15 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds: the looper clock moves 30 s, while the 50 ms parks add up to about
        // 15 s of real time. The assertion below checks done again, so a condition met in the last
        // round still passes.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(50_000_000L);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

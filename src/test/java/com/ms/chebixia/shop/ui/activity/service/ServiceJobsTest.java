/*
 * Exercises the service detail, the shop's service, wash and goods lists and the rescue list under
 * Robolectric against TestBackend, with shop id 101 set on the application before each test.
 * Screens are built from intents assembled with withExtras, and a list screen's started intent is
 * often fed to a second buildActivity to check the next screen, as in the product path from the
 * goods grid through detail to payment. filter keeps tapping the action bar button until the type
 * popup shows, because the button only works once the type request has answered. Buying and
 * payment reuse OrderJobsTest's helpers after TestBackend.login.
 */
package com.ms.chebixia.shop.ui.activity.service;

import static com.ms.chebixia.shop.TestViews.clickRow;
import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.rows;
import static com.ms.chebixia.shop.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.entity.label.ServiceTxtLabel;
import com.ms.chebixia.shop.http.entity.product.ChildType;
import com.ms.chebixia.shop.http.entity.product.ParentType;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.ui.activity.image.ImageSimpleBrowseActivity;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;
import com.ms.chebixia.shop.ui.activity.order.OrderJobsTest;
import com.ms.chebixia.shop.ui.activity.order.OrderPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Service detail, the shop's service, wash and goods lists, and the rescue list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        // The list helper reads the shop id back from the application, so it has to be set before
        // any list is opened.
        TApplication.getInstance().setEnterpriseId(101);
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    private static Intent withExtras(Class<?> activity, Bundle extras) {
        // The intent is built against the application context, because there is no activity yet to
        // start from.
        return new Intent(TApplication.getInstance(), activity).putExtras(extras);
    }

    /** Opens the shop's service list as the home menu does and taps the row of the given service. */
    private Intent detailIntentFromServiceList(String name) throws Exception {
        Bundle extras = new Bundle();
        extras.putLong(ServiceListActivity.EXTRA_SHOP_ID, TApplication.getInstance().getEnterpriseId());
        ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class,
                withExtras(ServiceListActivity.class, extras)).setup().get();
        ListView listView = list.findViewById(R.id.lv_products);
        // The service list of shop 101 holds three rows, which the loop below relies on.
        TestBackend.await(() -> rows(listView) == 3);
        for (int i = 0; i < 3; i++) {
            // Adapter positions are one past the row indices that clickRow takes: position 0 is
            // the list header, so row i is item i + 1.
            if (name.equals(((ServiceData) listView.getAdapter().getItem(i + 1)).getName())) {
                clickRow(listView, i);
            }
        }
        // Without a row whose name matches, nothing is clicked and next() fails on the missing
        // start.
        return next(list, ServiceDetailActivity.class);
    }

    @Test
    public void serviceDetailShowsTheServiceAndBuysOrAsksToLogIn() throws Exception {
        Intent intent = detailIntentFromServiceList("精致洗车");
        assertEquals(1001, intent.getLongExtra("service_id", 0));
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, so the test waits until the content text is filled
        // before reading fields.
        TestBackend.await(() -> text(detail, R.id.tv_service_content).length() > 0);

        assertEquals("精致洗车", text(detail, R.id.tv_service_content));
        assertEquals("25", text(detail, R.id.tv_sale_price));
        // The sale price is shown bare, the original price with the currency sign.
        assertEquals("￥40", text(detail, R.id.tv_original_price));
        assertEquals("服务说明", text(detail, R.id.tv_type_title));
        ViewGroup description = detail.findViewById(R.id.service_desc_zone);
        // The description zone holds three rows, and the second row's info text is the
        // wheel-and-tyre cleaning line.
        assertEquals(3, description.getChildCount());
        assertEquals("轮毂、轮胎清洁", ((TextView) description.getChildAt(1).findViewById(R.id.tv_info)).getText().toString());
        GridView labels = detail.findViewById(R.id.grid_view);
        assertEquals("已售320", ((ServiceTxtLabel) labels.getAdapter().getItem(0)).getName());
        String label = ((ServiceTxtLabel) labels.getAdapter().getItem(labels.getAdapter().getCount() - 1)).getName();
        // The first label is the sales count, and the last is a picture address under the server
        // base path ending in .png.
        assertTrue(label, label.startsWith(ServerUrl.getBaseUrlPath()) && label.endsWith(".png"));

        // The detail page opens in the web screen; the stand-in serves it.
        detail.findViewById(R.id.tv_view_detail).performClick();
        Intent web = next(detail, WebActivity.class);
        assertEquals(ServerUrl.getBaseUrlPath() + "page/service?id=1001", web.getStringExtra("url"));
        // The page is fetched over HTTP from the running backend, so the address in the intent is
        // served and not merely well formed.
        try (InputStream page = new URL(web.getStringExtra("url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>精致洗车</h3>"));
        }

        // A shop change reloads the detail, with one dot a photo as before.
        LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("enterprise_status_changed"));
        // Runs the main looper so the local broadcast reaches its receiver before the test waits
        // for the reload to finish.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> detail.findViewById(R.id.data_loading_view).getVisibility() == View.GONE);
        // After the reload there is still one dot for each of the three photos, not a second set
        // added beside the first.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_point)).getChildCount());

        // The photos open in the browser with all of the service's pictures.
        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping the first page opens the browser with the service's full list of picture
        // addresses, not only the tapped one.
        pager.getChildAt(0).performClick();
        Intent browse = next(detail, ImageSimpleBrowseActivity.class);
        ArrayList<String> urls = browse.getStringArrayListExtra("image_urls");
        assertEquals(3, urls.size());
        assertTrue(urls.get(1).endsWith("service_1001_2.png"));
        ImageSimpleBrowseActivity browser = Robolectric.buildActivity(ImageSimpleBrowseActivity.class, browse).setup().get();
        assertEquals(3, ((android.support.v4.view.ViewPager) browser.findViewById(R.id.view_pager)).getAdapter().getCount());

        // Logged out, buying asks to log in; logged in, it goes to payment with the service.
        detail.findViewById(R.id.btn_buy).performClick();
        // Logged out, the buy button leads to the login screen, not to payment.
        next(detail, LoginActivity.class);
        TestBackend.login("13800000002");
        detail.findViewById(R.id.btn_buy).performClick();
        Intent pay = next(detail, OrderPayActivity.class);
        assertEquals(1001, ((ServiceData) pay.getSerializableExtra("service_data")).getId());
        // Buy type 1 goes with a service bought from its detail; the whole ServiceData travels in
        // the intent.
        assertEquals(1, pay.getIntExtra("extra_buy_type", 0));

        // The chat icon opens the shop's conversation through the chat stand-in.
        EnterpriseData shop = new EnterpriseData();
        shop.setName("车管家中华北路店");
        shop.setMobilenum("13900000101");
        TApplication.getInstance().setEnterpriseData(shop);
        // The chat button reads the shop from the application, so the shop is set just before the
        // click.
        detail.getActionBar().getCustomView().findViewById(R.id.img_btn_right).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // The conversation target is "enterprise_" followed by the shop's mobile number.
        assertEquals("enterprise_13900000101", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void serviceDetailOfAnUnknownServiceShowsTheError() throws Exception {
        Bundle extras = new Bundle();
        extras.putLong("service_id", 999);
        extras.putLong("enterprise_id", 101);
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
                withExtras(ServiceDetailActivity.class, extras)).setup().get();
        // Service 999 is unknown, and the backend's error text appears in the load-failed view.
        TestBackend.await(() -> text(detail, R.id.fw_tv_data_load_failed).contains("服务不存在"));
    }

    /** Opens the filter bar, once the type request has made it (until then the button only shows a toast). */
    private static PopupWindow filter(Activity activity) {
        View button = activity.getActionBar().getCustomView().findViewById(R.id.btn_right);
        PopupWindow[] popup = new PopupWindow[1];
        // Each poll taps again, because a tap before the type list arrives only shows a toast and
        // opens nothing.
        TestBackend.await(() -> {
            button.performClick();
            popup[0] = shadowOf(TApplication.getInstance()).getLatestPopupWindow();
            return popup[0] != null && popup[0].isShowing();
        });
        return popup[0];
    }

    private static String filterButton(Activity activity) {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.btn_right)).getText().toString();
    }

    @Test
    public void serviceListFiltersByTypeAndStopsPagingOnAShortPage() throws Exception {
        Bundle extras = new Bundle();
        extras.putLong(ServiceListActivity.EXTRA_SHOP_ID, 101);
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class,
                withExtras(ServiceListActivity.class, extras)).setup().get();
        ListView list = activity.findViewById(R.id.lv_products);
        TestBackend.await(() -> rows(list) == 3);
        // Fewer than 10 rows: no more pages to load.
        assertEquals(View.GONE, list.findViewById(R.id.fw_ll_xlist_footer_content).getVisibility());

        ListView types = filter(activity).getContentView().findViewById(R.id.lv_list_sub);
        // The popup lists four types; the one at position 2 filters the list down to a single
        // service and renames the button.
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("美容", ((ChildType) types.getAdapter().getItem(2)).getName());
        clickRow(types, 2);
        TestBackend.await(() -> rows(list) == 1);
        assertEquals("全车打蜡", ((ServiceData) list.getAdapter().getItem(1)).getName());
        assertEquals("美容", filterButton(activity));

        clickRow(list, 0);
        Intent detail = next(activity, ServiceDetailActivity.class);
        assertEquals(1002, detail.getLongExtra("service_id", 0));
        assertEquals(101, detail.getLongExtra("enterprise_id", 0));
        // Opened from the service list, the detail is told it shows a service.
        assertEquals(ServiceDetailActivity.DataType.SERVICE, detail.getSerializableExtra("data_type"));
    }

    @Test
    public void serviceListWithoutBackendShowsTheFailureAndHasNoFilter() throws Exception {
        // Stopped before the screen is built, so both the list request and the type request fail.
        TestBackend.stop();
        Bundle extras = new Bundle();
        extras.putLong(ServiceListActivity.EXTRA_SHOP_ID, 101);
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class,
                withExtras(ServiceListActivity.class, extras)).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.fw_tv_data_load_failed).getVisibility() == View.VISIBLE);
        activity.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        // With no type list the filter button only shows this toast and opens no popup.
        assertEquals("未获取到筛选项", ShadowToast.getTextOfLatestToast());

        ServiceListActivity noShop = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        // Without a shop id in its extras the service list finishes straight away.
        assertTrue(noShop.isFinishing());
    }

    @Test
    public void washListShowsTheShopsWashServices() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("extra_service_type", 1);
        WashListActivity activity = Robolectric.buildActivity(WashListActivity.class,
                withExtras(WashListActivity.class, extras)).setup().get();
        ListView list = activity.findViewById(R.id.lv_products);
        // Wash type 1 leaves one service in the list; its item sits at position 1, after the
        // header.
        TestBackend.await(() -> rows(list) == 1);
        assertEquals("精致洗车", ((ServiceData) list.getAdapter().getItem(1)).getName());
        clickRow(list, 0);
        assertEquals(1001, next(activity, ServiceDetailActivity.class).getLongExtra("service_id", 0));
    }

    @Test
    public void preferredListFiltersByTwoLevelTypeAndOpensTheProduct() throws Exception {
        Bundle extras = new Bundle();
        extras.putLong("extra_shop_id", 101);
        PreferredListActivity activity = Robolectric.buildActivity(PreferredListActivity.class,
                withExtras(PreferredListActivity.class, extras)).setup().get();
        GridView grid = activity.findViewById(R.id.gv_products);
        // The grid has no header, so its positions match its cells and getItem(0) is the first
        // product.
        TestBackend.await(() -> grid.getAdapter().getCount() == 3);

        View bar = filter(activity).getContentView();
        ListView parents = bar.findViewById(R.id.lv_list);
        ListView subs = bar.findViewById(R.id.lv_list_sub);
        assertEquals(3, parents.getAdapter().getCount());
        assertEquals("养护用品", ((ParentType) parents.getAdapter().getItem(2)).getName());
        // Picking the third parent fills the sub list with its single child type, and picking that
        // child filters the grid to one product.
        clickRow(parents, 2);
        assertEquals(1, subs.getAdapter().getCount());
        assertEquals("机油", ((ChildType) subs.getAdapter().getItem(0)).getName());
        clickRow(subs, 0);
        TestBackend.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("全合成机油4L", ((ServiceData) grid.getAdapter().getItem(0)).getName());
        assertEquals("机油", filterButton(activity));

        clickRow(grid, 0);
        Intent intent = next(activity, ServiceDetailActivity.class);
        // Opened from the goods grid, the same detail screen is told it shows a product, which
        // changes the section title below.
        assertEquals(ServiceDetailActivity.DataType.PRODUCT, intent.getSerializableExtra("data_type"));
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        TestBackend.await(() -> text(detail, R.id.tv_service_content).length() > 0);
        assertEquals("全合成机油4L", text(detail, R.id.tv_service_content));
        assertEquals("商品说明", text(detail, R.id.tv_type_title));

        // Logged in, the good is bought as a service is: online, its price is charged.
        TestBackend.login("13800000005");
        detail.findViewById(R.id.btn_buy).performClick();
        OrderPayActivity pay = OrderJobsTest.open(OrderPayActivity.class, next(detail, OrderPayActivity.class));
        // The pay screen labels the good's range as shop goods before a time and payment method
        // are picked.
        assertEquals("店内精品", text(pay, R.id.tv_user_range));
        OrderJobsTest.pickTime(pay, R.id.tv_booking_time);
        ((RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.btn_pay).performClick();
        // The order amount the backend records for this good is 35800.
        assertEquals(35800, OrderJobsTest.payUnpaid(pay).getIntValue("amount"));
    }

    @Test
    public void rescueListShowsNearestShopFirstWithDistanceAndCalls() throws Exception {
        // The rescue list sorts by distance from this position, so it is set before the screen is
        // built.
        TApplication.getInstance().setCity("贵阳市");
        TApplication.getInstance().setmLatitude(26.5650);
        TApplication.getInstance().setmLongitude(106.6958);
        RescueListActivity activity = Robolectric.buildActivity(RescueListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_products);
        TestBackend.await(() -> rows(list) == 2);
        // Position 1 is the first data row, after the header, and holds the nearest shop.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("花果园店搭电拖车", text(row, R.id.tv_shop_name));
        String near = text(row, R.id.tv_distance);
        // Distances under a kilometre show as three digits and two decimals followed by m; the
        // farther shop switches to km.
        assertTrue(near, near.matches("\\d{3}\\.\\d\\dm"));
        View second = list.getAdapter().getView(2, null, list);
        assertTrue(text(second, R.id.tv_distance).endsWith("km"));
        assertEquals("贵阳市云岩区中华北路88号", text(second, R.id.tv_address));

        second.findViewById(R.id.iv_callPhone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The phone button dials the shop's number rather than calling it outright.
        assertEquals("tel:0851-85550101", call.getDataString());
        clickRow(list, 0);
        next(activity, com.ms.chebixia.shop.ui.activity.shop.ShopDetailActivity.class);
    }

    @Test
    public void screensNothingStartsOpenWhenTheHostStartsThem() throws Exception {
        Bundle extras = new Bundle();
        extras.putLong("service_id", 5002);
        extras.putLong("enterprise_id", 101);
        // A product detail opens directly from its extras and loads the name for id 5002.
        PreferredDetailActivity detail = Robolectric.buildActivity(PreferredDetailActivity.class,
                withExtras(PreferredDetailActivity.class, extras)).setup().get();
        TestBackend.await(() -> text(detail, R.id.tv_service_content).length() > 0);
        assertEquals("车载固体香水", text(detail, R.id.tv_service_content));

        // The news list loads for the city set on the application, so the city is changed before
        // the screen is built.
        TApplication.getInstance().setCity("成都");
        com.ms.chebixia.shop.ui.activity.find.NewsListActivity news =
                Robolectric.buildActivity(com.ms.chebixia.shop.ui.activity.find.NewsListActivity.class).setup().get();
        ListView list = news.findViewById(R.id.lv_products);
        TestBackend.await(() -> rows(list) == 1);
    }
}

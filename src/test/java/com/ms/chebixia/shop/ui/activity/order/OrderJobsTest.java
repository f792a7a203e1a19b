/*
 * Drives the app's order screens under Robolectric against a local server that login starts fresh
 * for each test, then checks both the views and the JSON rows in the server's store. Tests seed
 * rows through the store (claim, order), walk from screen to screen by opening each activity from
 * the intent the previous one started (next), and use await to wait for the asynchronous loads.
 * Payment requests are answered by building WXPayEntryActivity from the captured intent and
 * passing its result back to the caller. login also sets enterprise 101, which claim, order,
 * checkout and collect all reuse.
 */
package com.ms.chebixia.shop.ui.activity.order;

import static com.ms.chebixia.shop.TestBackend.await;
import static com.ms.chebixia.shop.TestViews.clickRow;
import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.rows;
import static com.ms.chebixia.shop.TestViews.text;
import static com.ms.chebixia.shop.TestViews.viewsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.http.task.service.SaveUserCollectionTask;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.ui.activity.MainActivity;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.ui.activity.indoor.InDoorBlackActivity;
import com.ms.chebixia.shop.ui.activity.indoor.InDoorOrderActivity;
import com.ms.chebixia.shop.ui.activity.indoor.InDoorPayActivity;
import com.ms.chebixia.shop.ui.activity.indoor.PickCarInDoorActivity;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.ui.activity.shop.MapActivity;
import com.ms.chebixia.shop.ui.activity.user.CancleOrderActivity;
import com.ms.chebixia.shop.ui.activity.user.CollectActivity;
import com.ms.chebixia.shop.ui.activity.user.CommentActivity;
import com.ms.chebixia.shop.ui.activity.user.GetCouponActivity;
import com.ms.chebixia.shop.ui.activity.user.MyCouponActivity;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;
import com.ms.chebixia.shop.ui.activity.user.OrderDetailActivity;
import com.ms.chebixia.shop.ui.activity.user.UsedCouponActivity;
import com.ms.chebixia.shop.view.component.CarInfoSelectNumberView;
import com.ms.chebixia.shop.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.List;

import server.Server;

/** The orders jobs against the backend stand-in: checkout, orders, comment, bookings, coupons, door-to-door. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Static so the count survives the new test instance JUnit makes for each method, which gives
     * every test a distinct phone number within one run.
     */
    private static int sUsers;
    /**
     * Assertions read the store directly rather than going through the app.
     */
    private Server server;
    /**
     * Tests read this object's fields after the app has acted, for example integral after a
     * comment, without fetching it again. That works because the store hands back the row it
     * changes.
     */
    private JSONObject user;

    /** A new user for each test; the door-to-door one holds the member cards the counter issued. */
    @Before
    public void login() throws Exception {
        // A new server for each test, so rows seeded or changed by one test do not reach the next.
        server = TestBackend.start();
        // The door-to-door test needs a number whose member cards the server already holds. Every
        // other test gets 139004 plus a five-digit counter, so the first test gets 13900400001.
        // The name rule is declared below but is filled in before this method runs.
        String number = "doorToDoorBooksAPickUpAndPaysItWithTheMemberCard".equals(name.getMethodName())
                ? "13800000412" : String.format("139004%05d", ++sUsers);
        // The login token resolves to the user's stored row, which later filters and inserts key
        // on by id.
        user = server.store().userByToken(TestBackend.login(number).getToken());
        TApplication.getInstance().setEnterpriseId(101);
    }

    /**
     * Supplies the running method's name, which login uses to choose the phone number.
     */
    @Rule
    public TestName name = new TestName();

    /**
     * setup() takes the activity through create, start and resume, so views and any load started
     * on creation are live once this returns.
     */
    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Answers the payment screen the activity handed the charge to, as its stand-in does; returns the charge. */
    public static JSONObject payUnpaid(Activity activity) {
        // A one-element array, because the await lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        await(() -> {
            // Pops requests until one targets the WeChat-pay entry class; any other result
            // requests are dropped. If the queue empties first, the loop ends with nothing found
            // and await tries again.
            for (ShadowActivity.IntentForResult r; request[0] == null && (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                request[0] = r.intent.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity") ? r : null;
            }
            return request[0] != null;
        });
        // Builds the payment activity from the very intent the screen sent, so it sees the same
        // charge extra.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, request[0].intent).setup().get();
        // Passes the payment activity's result code and intent back as the requesting screen's
        // activity result, which is what the screen then reacts to.
        shadowOf(activity).receiveResult(request[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The charge is JSON in the extra; its amount is in fen, so 99.0 arrives as 9900.
        return JSON.parseObject(request[0].intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
    }

    private JSONObject claim(long offerId) {
        // Builds a userCoupons row for this user and the given offer id, expiring one day
        // (86400000 ms) from now, and returns the inserted row so a test can check its used flag
        // later.
        JSONObject coupon = new JSONObject();
        coupon.put("userId", user.getLongValue("id"));
        coupon.put("couponsId", offerId);
        coupon.put("enterpriseId", 101);
        coupon.put("expireDate", System.currentTimeMillis() + 86400000L);
        return server.store().insert("userCoupons", coupon);
    }

    private List<JSONObject> orders() {
        // Only this user's orders, so a result list is empty until the app places one.
        return server.store().select("orders", o -> o.getLongValue("userId") == user.getLongValue("id"));
    }

    /** The checkout of a service from its detail's buy bar, as far as the order list. */
    private OrderPayActivity checkout(long serviceId) throws Exception {
        // The detail screen reads the service and enterprise ids from these extras.
        Bundle extras = new Bundle();
        extras.putLong("service_id", serviceId);
        extras.putLong("enterprise_id", 101);
        ServiceDetailActivity detail = open(ServiceDetailActivity.class,
                new Intent(TApplication.getInstance(), ServiceDetailActivity.class).putExtras(extras));
        // Waits for the service content to load before buying, so the buy bar acts on a loaded
        // service.
        await(() -> text(detail, R.id.tv_service_content).length() > 0);
        detail.findViewById(R.id.btn_buy).performClick();
        // Opens the order screen from the intent the detail screen started for it.
        return open(OrderPayActivity.class, next(detail, OrderPayActivity.class));
    }

    private static void pickCoupon(OrderPayActivity pay) throws InterruptedException {
        // Tapping the coupon row starts the picker for a result.
        pay.findViewById(R.id.rl_yhq).performClick();
        Intent select = shadowOf(pay).getNextStartedActivityForResult().intent;
        // Robolectric also records a for-result start in the plain started queue, so this pops
        // that copy too.
        shadowOf(pay).getNextStartedActivity();
        SelectCouponActivity picker = open(SelectCouponActivity.class, select);
        ListView list = picker.findViewById(R.id.lv_list);
        // Exactly one row, because each test using this helper claims one coupon first.
        await(() -> rows(list) == 1);
        clickRow(list, 0);
        // Returns the picker's result to the order screen as its activity result, which updates
        // the coupon and the price.
        shadowOf(pay).receiveResult(select, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Taps the time field (or the row holding it) and takes the picker's time. */
    public static void pickTime(Activity activity, int field) {
        View view = activity.findViewById(field);
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
        // The newest dialog is the time picker; its ensure button accepts the time it shows.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_ensure).performClick();
    }

    @Test
    public void checkoutWithAFreeCouponPlacesTheBookedOrder() throws Exception {
        // Offer 302 is the one shown below as a free coupon.
        JSONObject coupon = claim(302);
        OrderPayActivity pay = checkout(1002);
        assertEquals("全车打蜡", text(pay, R.id.tv_order_name));
        assertEquals("美容", text(pay, R.id.tv_user_range));
        // The full price before any coupon: 99.0.
        assertEquals("99.0", text(pay, R.id.tv_pay_price));

        // The coupon comes from the picker, which lists the coupons usable for the service.
        pickCoupon(pay);
        assertEquals("免费券", text(pay, R.id.tv_yhq));
        // The free coupon takes the price from 99.0 to 0.0.
        assertEquals("0.0", text(pay, R.id.tv_pay_price));

        // No time, no order.
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying without a booking time gives this toast and places no order.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        pickTime(pay, R.id.tv_booking_time);
        // Kept so it can be compared with the serviceTime the server stores.
        String time = text(pay, R.id.tv_booking_time);
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.btn_pay).performClick();

        // Placing the order leads on to the order list.
        next(pay, OrderActivity.class);
        JSONObject order = orders().get(0);
        // Money is in fen, and the free coupon leaves 0.
        assertEquals(0, order.getIntValue("money"));
        assertEquals(time, order.getString("serviceTime"));
        // The same row claim inserted; the server sets its used flag when the order uses it.
        assertTrue(coupon.getBooleanValue("used"));

        // The used coupon's detail shows the service it paid for.
        MyCouponActivity wallet = open(MyCouponActivity.class, new Intent(TApplication.getInstance(), MyCouponActivity.class));
        // Page 1 of the wallet's pager holds the used coupons.
        ListView used = ((ViewPager) wallet.findViewById(R.id.my_wallet_task_viewpager)).getChildAt(1).findViewById(R.id.iv_list);
        await(() -> rows(used) == 1);
        clickRow(used, 0);
        UsedCouponActivity detail = open(UsedCouponActivity.class, next(wallet, UsedCouponActivity.class));
        // The merchant section appears only after the coupon detail has loaded.
        await(() -> detail.findViewById(R.id.used_merchant_coupon).getVisibility() == View.VISIBLE);
        assertEquals("进口车蜡，持久光亮", text(detail, R.id.tv_content));
        assertEquals("已售85单", text(detail, R.id.tv_people_consume));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_tag_reservation).getVisibility());
    }

    @Test
    public void checkoutOnlineHandsTheChargeToThePaymentServiceWhichAnswersUnpaid() throws Exception {
        OrderPayActivity pay = checkout(1002);
        pickTime(pay, R.id.tv_booking_time);
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.btn_pay).performClick();
        // Takes the charge the screen hands to the payment activity and answers it.
        JSONObject charge = payUnpaid(pay);
        // 99.0 is charged as 9900 fen.
        assertEquals(9900, charge.getIntValue("amount"));
        // The channel follows the checked radio button.
        assertEquals("alipay", charge.getString("channel"));
        // Any answer but "cancel" goes on to the orders, where nothing unpaid is listed.
        next(pay, OrderActivity.class);
        // The payment was not completed, so the server stored no order for this user.
        assertTrue(orders().isEmpty());
    }

    @Test
    public void couponPricesAndTheCardPaymentRules() throws Exception {
        // Offer 303 is a 20.0 deduction coupon: 99.0 - 20.0 = 79.0.
        claim(303);
        OrderPayActivity pay = checkout(1002);
        pickCoupon(pay);
        assertEquals("20.0元抵扣券", text(pay, R.id.tv_yhq));
        assertEquals("79.0", text(pay, R.id.tv_pay_price));

        // A coupon rules out the member card.
        pickTime(pay, R.id.tv_booking_time);
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_huiyuan)).setChecked(true);
        // The member card is chosen after a coupon, so paying gives the toast below instead of an
        // order.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("已选择了优惠券不能进行会员卡支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDiscountCouponChargesTheDiscountedPriceToTheFen() throws Exception {
        // 8.5折 of 10.20 is 8.67, a price that a float holds a little above its decimal.
        for (Object service : server.store().seed("start").getJSONArray("services")) {
            // Changes the seed price of service 1003 to 1020 fen (10.20) before checkout, so the
            // detail and order screens load that price.
            if (((JSONObject) service).getLongValue("id") == 1003) ((JSONObject) service).put("money", 1020);
        }
        // Offer 304 is the 8.5 discount coupon used in the worked price above.
        claim(304);
        OrderPayActivity pay = checkout(1003);
        pickCoupon(pay);
        // 10.20 × 0.85 = 8.67, shown to two decimals.
        assertEquals("8.67", text(pay, R.id.tv_pay_price));
        pickTime(pay, R.id.tv_booking_time);
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.btn_pay).performClick();
        // The charge must equal the shown price in fen: 8.67 becomes 867.
        assertEquals(867, payUnpaid(pay).getIntValue("amount"));
    }

    @Test
    public void myOrdersOpenTheDetailWhichCancelsTheOrder() throws Exception {
        // An unused order (status 0) with no booking time.
        JSONObject order = order(0, null);

        OrderActivity orders = open(OrderActivity.class, new Intent(TApplication.getInstance(), OrderActivity.class));
        ViewPager pager = orders.findViewById(R.id.my_wallet_task_viewpager);
        // Page 0 of the pager lists the unused orders.
        ListView unused = pager.getChildAt(0).findViewById(R.id.lv_list);
        await(() -> rows(unused) == 1);
        clickRow(unused, 0);
        Intent detailIntent = next(orders, OrderDetailActivity.class);
        // The detail screen receives the order by its id in the order_id extra.
        assertEquals(order.getLongValue("id"), detailIntent.getLongExtra("order_id", 0));
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailIntent);
        await(() -> text(detail, R.id.tv_order_status).length() > 0);
        // Status 0 shows this unused text.
        assertEquals("未消费", text(detail, R.id.tv_order_status));
        assertEquals(order.getString("orderNo"), text(detail, R.id.tv_order_id));
        assertEquals("车管家中华北路店", text(detail, R.id.tv_name));
        // The shop's map and phone.
        detail.findViewById(R.id.tv_name).performClick();
        // The shop name opens the map with the shop passed as a serializable EnterpriseData extra.
        EnterpriseData shop = (EnterpriseData) next(detail, MapActivity.class).getSerializableExtra("shop_deteal");
        assertEquals("贵阳市云岩区中华北路88号", shop.getAddress());
        detail.findViewById(R.id.rl_phone).performClick();
        // The phone row starts a dial intent with a tel: URI.
        assertEquals("tel:0851-85550101", shadowOf(detail).getNextStartedActivity().getData().toString());

        // Confirming the use goes on to the comment.
        detail.findViewById(R.id.btn_sure_order).performClick();
        // Confirming the use opens the comment screen for the same order id.
        assertEquals(order.getLongValue("id"), next(detail, CommentActivity.class).getLongExtra("order_id", 0));
        detail.findViewById(R.id.btn_cancle_order).performClick();
        CancleOrderActivity cancel = open(CancleOrderActivity.class, next(detail, CancleOrderActivity.class));
        // The "other" reason needs typed text; the first cancel without it gives the toast below.
        cancel.findViewById(R.id.rb_other).performClick();
        cancel.findViewById(R.id.btn_cancle).performClick();
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        ((EditText) cancel.findViewById(R.id.et_other_reason)).setText("行程有变");
        cancel.findViewById(R.id.btn_cancle).performClick();
        // The cancel screen finishes only after the server has accepted the cancellation.
        await(cancel::isFinishing);
        // The server sets status 2 and stores the typed reason on the same row.
        assertEquals(2, order.getIntValue("status"));
        assertEquals("行程有变", order.getString("cancelReason"));
        // The detail and the lists reload on the broadcast.
        await(() -> "退款中".equals(text(detail, R.id.tv_order_status)));
        // Page 1 lists the cancelled order while it waits for the refund.
        ListView refunding = pager.getChildAt(1).findViewById(R.id.lv_list);
        // The order leaves the unused list and appears in the refund list.
        await(() -> rows(unused) == 0 && rows(refunding) == 1);
    }

    private JSONObject order(int status, String serviceTime) {
        // Seeds an order for this user at enterprise 101 on service 1001, priced 2500 fen with a
        // fixed order number. It is created now and expires a day later. The given status and
        // serviceTime (which may be null) choose which lists show it.
        JSONObject order = new JSONObject();
        order.put("userId", user.getLongValue("id"));
        order.put("enterpriseId", 101);
        order.put("productId", 1001);
        order.put("name", "精致洗车");
        order.put("type", 1);
        order.put("fullmoney", 2500);
        order.put("money", 2500);
        order.put("status", status);
        order.put("serviceTime", serviceTime);
        order.put("createDate", System.currentTimeMillis());
        order.put("expireDate", System.currentTimeMillis() + 86400000L);
        order.put("orderNo", "20161216000001");
        return server.store().insert("orders", order);
    }

    @Test
    public void claimedCouponsShowInTheWalletAndOpenTheirDetail() throws Exception {
        GetCouponActivity claim = open(GetCouponActivity.class, new Intent(TApplication.getInstance(), GetCouponActivity.class));
        ListView offers = claim.findViewById(R.id.iv_list);
        // The claim screen lists four offers.
        await(() -> rows(offers) == 4);
        clickRow(offers, 2);
        // The third row is claimed; the server answers with the success toast.
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Claiming it again is refused by the shop.
        clickRow(offers, 2);
        // A second claim of the same offer is refused with this toast.
        await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        MyCouponActivity wallet = open(MyCouponActivity.class, new Intent(TApplication.getInstance(), MyCouponActivity.class));
        ViewPager pager = wallet.findViewById(R.id.my_wallet_task_viewpager);
        ListView unused = pager.getChildAt(0).findViewById(R.id.iv_list);
        ListView used = pager.getChildAt(1).findViewById(R.id.iv_list);
        await(() -> rows(unused) == 1);
        // Only the unused page shows the new coupon; the used page stays empty.
        assertEquals(0, rows(used));
        clickRow(unused, 0);
        Intent detail = next(wallet, UsedCouponActivity.class);
        // The third row of the offer list is offer 303, the 20.0 deduction.
        assertEquals(303, detail.getLongExtra("coupon_id", 0));
        UsedCouponActivity coupon = open(UsedCouponActivity.class, detail);
        assertEquals("20.00", text(coupon, R.id.used_deduction_icons));
        assertEquals("全部服务", text(coupon, R.id.used_usable_type));
        ListView services = coupon.findViewById(R.id.el_enterprise);
        // The coupon applies to all services, so its detail lists three.
        await(() -> rows(services) == 3);
        // The first row after any header views, built straight from the adapter.
        View first = services.getAdapter().getView(services.getHeaderViewsCount(), null, services);
        assertEquals("已售320单", text(first, R.id.tv_people_consume));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_tag_reservation).getVisibility());
    }

    @Test
    public void commentingAnOrderUploadsTheScoreAndTextAndEarnsCoins() throws Exception {
        JSONObject order = order(0, null);
        Intent intent = new Intent(TApplication.getInstance(), CommentActivity.class)
                .putExtra("order_id", order.getLongValue("id")).putExtra("message_order", "欢迎评价");
        CommentActivity comment = open(CommentActivity.class, intent);
        assertEquals("欢迎评价", text(comment, R.id.tv_tip_comment));
        ((EditText) comment.findViewById(R.id.et_text)).setText("洗得很干净");
        comment.findViewById(R.id.btn_comment).performClick();
        // A comment with text but no rating is refused with this toast.
        await(() -> "请为服务打分".equals(ShadowToast.getTextOfLatestToast()));

        // A photo from the picker is uploaded with the comment.
        android.widget.GridView photos = comment.findViewById(R.id.gv_pohtos);
        // Tapping the first grid cell opens the photo picker.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Intent picker = next(comment, SelectPhotoActivity.class);
        // The picker is told it may return up to four photos.
        assertEquals(4, picker.getIntExtra("photo_nums", 0));
        java.io.File photo = java.io.File.createTempFile("comment", ".png");
        // A small file starting with the PNG signature bytes, enough to upload.
        java.nio.file.Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        java.util.ArrayList<String> images = new java.util.ArrayList<>();
        images.add(photo.getPath());
        // Returns the file path in return_images, as the picker would.
        shadowOf(comment).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("return_images", images));
        // The grid's first item is now the chosen path.
        assertEquals(photo.getPath(), photos.getAdapter().getItem(0));
        ((RatingBar) comment.findViewById(R.id.rb_score)).setRating(4);
        comment.findViewById(R.id.btn_comment).performClick();
        await(comment::isFinishing);
        // After the upload and the comment succeed, the server marks the order commented and
        // stores the text, the rating and the photo URL.
        assertEquals(1, order.getIntValue("iscommented"));
        assertEquals("洗得很干净", order.getString("content"));
        assertEquals(4, order.getIntValue("score"));
        // The stored picture URL points at the local test server.
        assertTrue(order.getString("pics").startsWith("http://127.0.0.1"));
        // The comment earns 8 coins on the user's row, and the custom toast shows the same count.
        assertEquals(8, user.getIntValue("integral"));
        TextView gold = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_gold_conut);
        assertTrue(gold.getText().toString().contains("8"));
    }

    @Test
    public void aFailedPhotoUploadClosesTheWaitAndSendsNoComment() throws Exception {
        JSONObject order = order(0, null);
        CommentActivity comment = open(CommentActivity.class,
                new Intent(TApplication.getInstance(), CommentActivity.class).putExtra("order_id", order.getLongValue("id")));
        java.util.ArrayList<String> images = new java.util.ArrayList<>();
        // A path in the temp directory that the test never writes, so the photo upload fails.
        images.add(new java.io.File(System.getProperty("java.io.tmpdir"), "gone.png").getPath());
        android.widget.GridView photos = comment.findViewById(R.id.gv_pohtos);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        shadowOf(comment).receiveResult(next(comment, SelectPhotoActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("return_images", images));
        ((RatingBar) comment.findViewById(R.id.rb_score)).setRating(4);
        comment.findViewById(R.id.btn_comment).performClick();
        // The waiting dialog that opens when commenting starts.
        Dialog waiting = ShadowDialog.getLatestDialog();
        await(() -> !waiting.isShowing());
        // The wait closes, but the screen stays open and the order stays uncommented.
        assertFalse(comment.isFinishing());
        assertEquals(0, order.getIntValue("iscommented"));
    }

    @Test
    public void myBookingsListTheOpenBookingsWithThePeopleAhead() throws Exception {
        // This user's order with a booking time, which the bookings below point to.
        JSONObject mine = order(0, "2099-01-02 10:00");
        for (String time : new String[] {"2099-01-01 09:00", "2099-01-02 10:00"}) {
            JSONObject booking = new JSONObject();
            // Two open bookings at shop 102: the earlier one belongs to user id 0, the later one
            // to this user.
            booking.put("userId", time.startsWith("2099-01-01") ? 0 : user.getLongValue("id"));
            booking.put("enterpriseId", 102);
            booking.put("serviceTime", time);
            booking.put("orderId", mine.getLongValue("id"));
            booking.put("status", 0);
            server.store().insert("bookings", booking);
        }
        // The home's booking bar shows the open bookings and opens them.
        TApplication.getInstance().setCity("");
        MainActivity main = open(MainActivity.class, new Intent(TApplication.getInstance(), MainActivity.class));
        // Calls the home screen's index request for enterprise 102 directly, which fills the
        // booking bar.
        main.httpRequestIndexMatchTokenTask(102, true);
        // The bar may not exist until the index response has been handled, hence the null check.
        await(() -> main.findViewById(R.id.ll_yuyue_zone) != null && main.findViewById(R.id.ll_yuyue_zone).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_yuyue_zone).performClick();
        YuyueListActivity bookings = open(YuyueListActivity.class, next(main, YuyueListActivity.class));
        ListView list = bookings.findViewById(R.id.xlist_view);
        // Only this user's booking is listed.
        await(() -> rows(list) == 1);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // One person is ahead: the earlier booking at the same shop.
        assertEquals("1人", text(row, R.id.tv_people_wait));
        assertEquals("2099-01-02 10:00", text(row, R.id.tv_booking_time));
        clickRow(list, 0);
        // Tapping the booking opens its order's detail.
        assertEquals(mine.getLongValue("id"), next(bookings, OrderDetailActivity.class).getLongExtra("order_id", 0));
    }

    /** The geocoder of this machine: the device stands at the address the test gives. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Whatever coordinates are passed, returns one address with this fixed street line.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "贵阳市云岩区中华北路1号");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void doorToDoorBooksAPickUpAndPaysItWithTheMemberCard() throws Exception {
        InDoorBlackActivity black = open(InDoorBlackActivity.class, new Intent(TApplication.getInstance(), InDoorBlackActivity.class));
        // Advances the main looper's clock by one second, so the opening screen's delayed start of
        // the pick-up screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PickCarInDoorActivity pick = open(PickCarInDoorActivity.class, next(black, PickCarInDoorActivity.class));
        // The phone field is filled in from the logged-in number.
        assertEquals("13800000412", text(pick, R.id.et_pick_phone));
        CarInfoSelectNumberView plate = pick.findViewById(R.id.car_info_item_view_number);
        plate.setProvinceInfo("川");
        plate.setCarNumberInfo("123456");
        // The address is filled in from the geocoder result.
        await(() -> "贵阳市云岩区中华北路1号".equals(text(pick, R.id.et_pick_address)));
        pickTime(pick, R.id.tv_pick_time);
        pick.findViewById(R.id.btn_order).performClick();
        // With the plate 川123456 the order is not sent; a dialog is shown instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        plate.setCarNumberInfo("A12345");
        // With the plate 川A12345 the pick-up order is accepted and the status screen opens.
        pick.findViewById(R.id.btn_order).performClick();

        InDoorOrderActivity status = open(InDoorOrderActivity.class, next(pick, InDoorOrderActivity.class));
        await(() -> "川A12345".equals(text(status, R.id.tv_car_num)));
        // The door-to-door price shown is 30.0.
        assertEquals("30.0", text(status, R.id.tv_pay_price));
        status.findViewById(R.id.btn_pay).performClick();
        // Kept so the payment result can be passed back to the status screen later.
        ShadowActivity.IntentForResult request = shadowOf(status).getNextStartedActivityForResult();
        InDoorPayActivity pay = open(InDoorPayActivity.class, request.intent);
        // The member card balance offered on the payment screen.
        assertEquals("￥200.0", text(pay, R.id.tv_huiyuan_money));
        assertNull(pay.getActionBar());
        // The screen has no action bar, and no text view repeats the window title.
        for (TextView view : viewsOf(pay.getWindow().getDecorView(), TextView.class)) assertNotEquals(pay.getTitle().toString(), view.getText().toString());
        // An online payment that the payment screen answers unpaid leaves the page open.
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.btn_sure).performClick();
        // The screen stays open after the payment comes back unpaid.
        payUnpaid(pay);
        assertFalse(pay.isFinishing());
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_huiyuan)).setChecked(true);
        pay.findViewById(R.id.btn_sure).performClick();
        // Paying by member card finishes the payment screen once the server has accepted it.
        await(pay::isFinishing);
        // The stored pick-up order has the geocoded address.
        assertEquals("贵阳市云岩区中华北路1号", server.store().select("shangmen", p -> p.getLongValue("userId") == user.getLongValue("id")).get(0).getString("serviceAddr"));
        // The payment updates the user's card row on the server.
        assertEquals(17000, server.store().select("userCards", c -> c.getLongValue("userId") == user.getLongValue("id")).get(0).getIntValue("consumeCount"));
        shadowOf(status).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // With the payment result passed back, the status screen hides its pay button zone and
        // shows a dialog.
        assertEquals(android.view.View.GONE, status.findViewById(R.id.rl_pay_btn_zone).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void collect(String type, long typeId) {
        // Runs the save task straight against the server for enterprise 101, without going through
        // a screen, and requires it to succeed.
        assertTrue(TestBackend.get(new SaveUserCollectionTask(type, typeId, 101)).succeeded);
    }

    @Test
    public void favouritesListServicesAndShopsAndDeleteTheChosenOnes() throws Exception {
        collect("product", 5001);
        collect("product", 1002);
        collect("enterprise", 101);
        // Service 1002 is saved twice on purpose.
        collect("product", 1002);
        CollectActivity favourites = open(CollectActivity.class, new Intent(TApplication.getInstance(), CollectActivity.class));
        ViewPager pager = favourites.findViewById(R.id.my_wallet_task_viewpager);
        ListView services = pager.getChildAt(0).findViewById(R.id.iv_list);
        ListView shops = pager.getChildAt(1).findViewById(R.id.iv_list);
        // Two service rows (5001 and 1002) and one shop, so the second save of 1002 is not listed
        // again.
        await(() -> rows(services) == 2 && rows(shops) == 1);
        clickRow(services, 1);
        // Row 1 opens the detail of service 1002.
        assertEquals(1002, next(favourites, ServiceDetailActivity.class).getLongExtra("service_id", 0));

        // The right-hand button in the action bar's custom view switches the list to selection
        // mode.
        favourites.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        clickRow(services, 0);
        // Deletes the selected row 0, service 5001.
        favourites.findViewById(R.id.mBtnDelete).performClick();
        await(() -> rows(services) == 1);
        List<JSONObject> left = server.store().select("collections", c -> c.getLongValue("userId") == user.getLongValue("id"));
        // Only two rows remain in the store, so the second save of 1002 added no row: service 1002
        // and shop 101.
        assertEquals(2, left.size());
        assertEquals(1002, left.get(0).getLongValue("typeId"));
    }
}

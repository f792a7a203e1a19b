/*
 * Drives the member-card screens through Robolectric against the local backend, reusing the order
 * tests' helpers to open activities, pay and pick a booking time. Each test logs in a phone number
 * whose cards exist for shop 101. It follows the intent each click starts into the next screen and
 * waits with TestBackend.await for loads, then checks the screen text and the store's userCards
 * and orders records. home() is the common entry: it re-requests shop 101's index and waits for
 * the title, so the card bar reflects the logged-in user. login must run before countCard or any
 * store lookup by user.
 */
package com.ms.chebixia.shop.ui.activity.vip;

import static com.ms.chebixia.shop.TestViews.clickRow;
import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.rows;
import static com.ms.chebixia.shop.TestViews.text;
import static com.ms.chebixia.shop.ui.activity.order.OrderJobsTest.open;
import static com.ms.chebixia.shop.ui.activity.order.OrderJobsTest.payUnpaid;
import static com.ms.chebixia.shop.ui.activity.order.OrderJobsTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.dialog.CommonNoticeDialog;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.ui.activity.MainActivity;
import com.ms.chebixia.shop.ui.activity.order.OrderPayActivity;
import com.ms.chebixia.shop.ui.activity.user.OrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** The member-card jobs against the backend stand-in: cards on sale and buying, my cards, booking with counts. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    private Server server;
    /**
     * Set only by login; countCard and the order lookups filter by its id.
     */
    private JSONObject user;

    @Before
    public void shop() throws Exception {
        server = TestBackend.start();
        // Every screen here is opened for shop 101.
        TApplication.getInstance().setEnterpriseId(101);
    }

    /** Logs in a number the shop's counter issued cards to (see vip.json). */
    private void login(String number) throws Exception {
        user = server.store().userByToken(TestBackend.login(number).getToken());
    }

    private static <T extends Activity> T start(Class<T> activity) {
        // Opens the activity through the order tests' open helper with a plain intent for it.
        return open(activity, new Intent(TApplication.getInstance(), activity));
    }

    private static String row(ListView list, int row, int id) {
        // The header count is added so row 0 means the first data row; with one header, row 0 is
        // adapter position 1. The row view is built by the adapter, so the text is what the list
        // would show.
        return text(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list), id);
    }

    /** The home screen of shop 101 with its card bar loaded. */
    private static MainActivity home() {
        // Emptying the city and the title means the await below can only pass on the title this
        // index request sets.
        TApplication.getInstance().setCity("");
        MainActivity main = start(MainActivity.class);
        TextView title = main.findViewById(R.id.actionbar).findViewById(R.id.tv_title);
        title.setText("");
        // The shop name appearing in the title marks this index reply as handled.
        main.httpRequestIndexMatchTokenTask(101, true);
        TestBackend.await(() -> "车管家中华北路店".equals(title.getText().toString()));
        return main;
    }

    private JSONObject countCard() {
        // Returns the user's first card with consumeCategory 1, the count card whose consumeCount
        // the booking tests check. It throws if the user has no such card.
        return server.store().select("userCards", c -> c.getLongValue("userId") == user.getLongValue("id")
                && c.getIntValue("consumeCategory") == 1).get(0);
    }

    @Test
    public void cardsOnSaleOpenTheirDetailAndBuyingHandsTheChargeToPayment() throws Exception {
        login("13900000441");
        MainActivity main = home();
        main.findViewById(R.id.rl_vip_zone).performClick();
        // next returns the intent the click started, and open builds the activity from it, so each
        // screen is the one the previous click chose.
        VipCardListActivity list = open(VipCardListActivity.class, next(main, VipCardListActivity.class));
        ListView cards = list.findViewById(R.id.iv_list);
        TestBackend.await(() -> rows(cards) == 3);
        // Row 1 is the middle one of the three cards on sale.
        clickRow(cards, 1);
        VipCardDetailActivity detail = open(VipCardDetailActivity.class, next(list, VipCardDetailActivity.class));
        TestBackend.await(() -> detail.findViewById(R.id.btn_action).isEnabled());
        assertEquals("50次精致洗车/10次全车打蜡", text(detail, R.id.tv_name));
        assertEquals("599", text(detail, R.id.tv_money));
        assertEquals(2, rows((ListView) detail.findViewById(R.id.iv_list)));

        // The purchase reloads the card screens, as my cards shows by asking again.
        MyVipCardsActivity mine = start(MyVipCardsActivity.class);
        // The toast count is taken after my cards reports no valid card. A later rise then shows
        // that screen loaded again after the purchase.
        TestBackend.await(() -> "暂无有效会员卡".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.btn_action).performClick();
        Intent checkout = next(detail, OrderPayActivity.class);
        // Buying a card sends buy type 2 to the pay screen.
        assertEquals(2, checkout.getIntExtra("extra_buy_type", 0));
        OrderPayActivity pay = open(OrderPayActivity.class, checkout);
        assertEquals("50次精致洗车/10次全车打蜡", text(pay, R.id.tv_order_name));
        // The price shows as 599.0 here, and the charge is in cents: 599 × 100 = 59900.
        assertEquals("599.0", text(pay, R.id.tv_pay_price));
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.btn_pay).performClick();
        JSONObject charge = payUnpaid(pay);
        assertEquals(59900, charge.getIntValue("amount"));
        next(pay, OrderActivity.class);
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void myCardsShowTheUsableAndExpiredCountsAndTheHistory() throws Exception {
        login("13800000411");
        // A use of 29900 cents with consumeCategory 2 is inserted, which the history shows as
        // ￥299.
        JSONObject use = new JSONObject();
        use.put("userId", user.getLongValue("id"));
        use.put("enterpriseId", 101);
        use.put("consumeCategory", 2);
        use.put("consumeType", "小保养");
        use.put("consumeCount", 29900);
        use.put("createDate", "2016-12-01 10:00");
        server.store().insert("vipConsumes", use);

        // The home books with the count card, though the recharge card came first.
        MainActivity main = home();
        main.findViewById(R.id.tv_booking).performClick();
        next(main, VipBookActivity.class);
        main.findViewById(R.id.rl_vip_zone).performClick();
        MyVipCardsActivity mine = open(MyVipCardsActivity.class, next(main, MyVipCardsActivity.class));
        ListView able = mine.findViewById(R.id.iv_list_able);
        TestBackend.await(() -> rows(able) == 1);
        // The count-card panel shows. The usable count card has 3 left, and the first expired card
        // is 全车打蜡.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_count_card).getVisibility());
        assertEquals(2, rows((ListView) mine.findViewById(R.id.iv_list_cards)));
        assertEquals("3次", row(able, 0, R.id.tv_count));
        ListView expired = mine.findViewById(R.id.iv_list_disable);
        assertEquals("全车打蜡", row(expired, 0, R.id.tv_name));

        // The action bar's right button opens the use history.
        mine.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        VipHistoryActivity history = open(VipHistoryActivity.class, next(mine, VipHistoryActivity.class));
        ListView uses = history.findViewById(R.id.lv_list);
        TestBackend.await(() -> rows(uses) == 1);
        assertEquals("￥299", row(uses, 0, R.id.tv_count));
        assertEquals("小保养", row(uses, 0, R.id.tv_name));
    }

    @Test
    public void bookingWithACountTakesItAndReloadsMyCards() throws Exception {
        login("13800000413");
        // My cards is opened first and left open, so the later check sees it reload from 1次 to 0次
        // after the booking.
        MyVipCardsActivity mine = start(MyVipCardsActivity.class);
        ListView able = mine.findViewById(R.id.iv_list_able);
        TestBackend.await(() -> rows(able) == 1);
        assertEquals("1次", row(able, 0, R.id.tv_count));

        // The home's booking bar opens the booking for a count card with counts left.
        MainActivity main = home();
        main.findViewById(R.id.tv_booking).performClick();
        VipBookActivity book = open(VipBookActivity.class, next(main, VipBookActivity.class));
        ListView counts = book.findViewById(R.id.list_view);
        TestBackend.await(() -> rows(counts) == 1);
        // Booking with no row chosen only shows the prompt toast. After row 0 is picked, booking
        // goes on to the orders screen.
        book.findViewById(R.id.btn_vip_book).performClick();
        assertEquals("请选择一种会员卡次卡", ShadowToast.getTextOfLatestToast());
        clickRow(counts, 0);
        book.findViewById(R.id.btn_vip_book).performClick();
        next(book, OrderActivity.class);
        // The count card goes from 1 to 0, and the stored order has type 3 and the service name.
        assertEquals(0, countCard().getIntValue("consumeCount"));
        TestBackend.await(() -> "0次".equals(row(able, 0, R.id.tv_count)));
        JSONObject order = server.store().select("orders", o -> o.getLongValue("userId") == user.getLongValue("id")).get(0);
        assertEquals(3, order.getIntValue("type"));
        assertEquals("精致洗车", order.getString("name"));

        // With no count left the shop refuses the booking the detail screen's form sends.
        VipCounts washes = new VipCounts();
        washes.setProductType(1);
        washes.setConsumeType("精致洗车");
        BookActivity again = open(BookActivity.class, new Intent(TApplication.getInstance(), BookActivity.class)
                .putExtra("vip_card_info", washes).putExtra("book_type", "精致洗车"));
        pickTime(again, R.id.tv_booking_time);
        again.findViewById(R.id.btn_action).performClick();
        // The refusal comes back as a CommonNoticeDialog, so the await waits for that dialog type
        // before reading its message.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CommonNoticeDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.fw_tv_notice_message);
        assertEquals("该服务的会员卡次数不足", message.getText().toString());
    }

    @Test
    public void myCardListOpensTheOwnCardWhoseCountBooksAService() throws Exception {
        login("13800000414");
        MyVipCardListActivity list = start(MyVipCardListActivity.class);
        ListView cards = list.findViewById(R.id.iv_list);
        TestBackend.await(() -> rows(cards) == 1);
        clickRow(cards, 0);
        Intent intent = next(list, VipCardDetailActivity.class);
        // The flag marks the detail as the user's own card, whose count rows open a booking.
        assertTrue(intent.getBooleanExtra("is_my_vip_card_info", false));
        VipCardDetailActivity detail = open(VipCardDetailActivity.class, intent);
        ListView counts = detail.findViewById(R.id.iv_list);
        TestBackend.await(() -> rows(counts) == 2);
        assertEquals("5次", row(counts, 0, R.id.tv_count));
        clickRow(counts, 0);
        Intent bookIntent = next(detail, BookActivity.class);
        assertEquals("精致洗车", bookIntent.getStringExtra("book_type"));
        BookActivity book = open(BookActivity.class, bookIntent);
        assertEquals("精致洗车", text(book, R.id.tv_yhq));
        book.findViewById(R.id.btn_action).performClick();
        // Booking without a time only shows this toast.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        pickTime(book, R.id.tv_booking_time);
        book.findViewById(R.id.btn_action).performClick();
        next(book, OrderActivity.class);
        // Unlike the booking bar's booking, which took the count from 1 to 0, this booking leaves
        // the stored count at 5.
        assertEquals(5, countCard().getIntValue("consumeCount"));
    }
    @Test
    public void olderBuyCardScreenSplitsTheCardsOnSaleByKind() throws Exception {
        BuyVipCardActivity_bak buy = start(BuyVipCardActivity_bak.class);
        android.support.v4.view.ViewPager pager = buy.findViewById(R.id.my_wallet_task_viewpager);
        // The pager's first two pages each hold their own card list, loaded with 2 and 1 rows.
        ListView count = pager.getChildAt(0).findViewById(R.id.iv_list);
        ListView money = pager.getChildAt(1).findViewById(R.id.iv_list);
        TestBackend.await(() -> rows(count) == 2 && rows(money) == 1);
        clickRow(money, 0);
        // The one card on the second page opens its detail with id 403.
        assertEquals(403, ((com.ms.chebixia.shop.http.entity.vip.VipCard) next(buy, VipCardDetailActivity.class)
                .getSerializableExtra("vip_card_info")).getId());
    }
}

/*
 * Checks the InsuranceActivity, InsuranceIndexActivity, InsurancePriceActivity,
 * InsurancePayInfoActivity and InsuranceInfoActivity screens against the TestBackend, building
 * each screen straight from an intent. Cars come from InsuranceJobsTest.car with defaultcar 0 and
 * step 0, and the status is what the index screen branches on. InsurancePayInfo holds prices in
 * fen, so 95000 shows as ￥950.00. The pay info tests build that object by hand with payInfo
 * instead of going through the price screen.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import static com.ms.chebixia.shop.TestViews.clickItem;
import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.http.entity.insurance.InSuranceType;
import com.ms.chebixia.shop.http.entity.insurance.InsurancePayInfo;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceSubmitInfo;
import com.ms.chebixia.shop.http.task.insurance.GetInsuranceTypeTask;
import com.ms.chebixia.shop.http.task.insurance.OrderInsuranceEnterpriseTask;
import com.ms.chebixia.shop.http.task.insurance.SubmitInsuranceInfoTask;
import com.ms.chebixia.shop.view.dialog.GridDialog;
import com.ms.chebixia.shop.view.timepicker.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Server;

/** The older insurance flow, which nothing in the app starts: insurers, packages, prices, pay info, the policy. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceOlderFlowTest {
    private Server server;
    private long userId;

    @Before
    public void login() throws Exception {
        server = TestBackend.start();
        // Logs in a different number from InsuranceJobsTest; the user id scopes the cars inserted
        // here.
        userId = server.store().userByToken(TestBackend.login("13700000001").getToken()).getLongValue("id");
    }

    private JSONObject car(String carNo, int status) {
        // Only status varies: 3 gives a passed car and 2 a car under review, as the index tests
        // show.
        return InsuranceJobsTest.car(server, userId, carNo, 0, status, 0);
    }

    @Test
    public void insuranceListsTheInsurersAndOpensOne() throws Exception {
        InsuranceActivity activity = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.list_view_insurance_products);
        // Three rows, one per insurer.
        TestBackend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("人保财险：网点多，服务全", text(list.getAdapter().getView(1, null, list), R.id.tv_info));

        clickItem(list, 1);
        Intent index = next(activity, InsuranceIndexActivity.class);
        // Position 1 is the insurer with id 2, passed on as company_id with its name.
        assertEquals(2, index.getLongExtra("company_id", 0));
        assertEquals("人保财险", index.getStringExtra("company_name"));
    }

    @Test
    public void indexShowsTheInsurerForAPassedCarAndOpensTheCustomPrice() throws Exception {
        JSONObject car = car("贵B10000", 3);
        Intent intent = new Intent().putExtra("company_id", 1L).putExtra("company_name", "平安车险");
        InsuranceIndexActivity activity = Robolectric.buildActivity(InsuranceIndexActivity.class, intent).setup().get();
        // A status-3 car makes the index show insurer 1's base info rather than the no-car panel.
        TestBackend.await(() -> activity.findViewById(R.id.sv_base_info).getVisibility() == View.VISIBLE);
        assertEquals("平安车险24小时客服电话", text(activity.findViewById(R.id.ll_call_phone), R.id.tv_contact_tip1));

        activity.findViewById(R.id.ll_custom_insurance_set).performClick();
        Intent price = next(activity, InsurancePriceActivity.class);
        // The custom price opens for the user's car, under grageId, with the insurer's
        // InSuranceType of three parts.
        assertEquals(car.getLongValue("id"), price.getLongExtra("grageId", 0));
        assertEquals(3, ((InSuranceType) price.getSerializableExtra("company_info")).getInsurance().size());
    }

    @Test
    public void indexTellsACarUnderReviewToWait() throws Exception {
        car("贵B20000", 2);
        Intent intent = new Intent().putExtra("company_id", 1L).putExtra("company_name", "平安车险");
        InsuranceIndexActivity activity = Robolectric.buildActivity(InsuranceIndexActivity.class, intent).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.ll_no_car).getVisibility() == View.VISIBLE);
        assertEquals("行驶证正在审核中，请耐心等待", text(activity.findViewById(R.id.ll_no_car), R.id.tv_tips));
        // While the car is under review no upload button is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_upload).getVisibility());
    }

    @Test
    public void priceTotalsTheCustomSetWithTheAgreedDiscountAndHandsItToPayInfo() throws Exception {
        JSONObject car = car("贵B30000", 3);
        // Fetches insurer 1's types for this car, as the index would, to pass on as company_info.
        GetInsuranceTypeTask types = new GetInsuranceTypeTask(car.getLongValue("id"), 1);
        types.setBeanClass(InSuranceType.class);
        Intent intent = new Intent().putExtra("grageId", car.getLongValue("id")).putExtra("companyNameId", 1L)
                .putExtra("car_num", "贵B30000").putExtra("type", 0)
                .putExtra("company_info", TestBackend.get(types).bean);
        InsurancePriceActivity activity = Robolectric.buildActivity(InsurancePriceActivity.class, intent).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.lv_insurance_price);
        TestBackend.await(() -> list.getAdapter().getCount() == 10);
        assertEquals("950.00", text(activity, R.id.tv_jqx));
        // 三者 50万 is 1645 yuan; the agreed driver and region take 5% off twice
        assertEquals("第三者责任险", text(list.getAdapter().getView(1, null, list), R.id.tv_title));
        // 1645 × 0.95 × 0.95 = 1484.6125, shown to two places as 1484.61.
        assertEquals("1484.61", text(list.getAdapter().getView(1, null, list), R.id.tv_price));
        String discounted = text(activity, R.id.tv_total_price);

        ((CheckBox) activity.findViewById(R.id.cb_driver_area)).setChecked(false);
        // Unticking the agreed box restores the full 1645.00 and raises the total.
        assertEquals("1645.00", text(list.getAdapter().getView(1, null, list), R.id.tv_price));
        float full = Float.parseFloat(text(activity, R.id.tv_total_price));
        assertTrue(full > Float.parseFloat(discounted));

        activity.findViewById(R.id.btn_next).performClick();
        Intent payInfo = next(activity, InsurancePayInfoActivity.class);
        InsurancePayInfo pay = (InsurancePayInfo) payInfo.getSerializableExtra("pay_infos");
        // The pay info is in fen: its total over 100 equals the yuan total shown, and 交强险 950 is
        // 95000.
        assertEquals(full, pay.getPriceTotal() / 100, 0.01);
        assertEquals(95000, pay.getPriceJQX(), 0.001);

        // 涉水险 and 自燃损失险 stay ticked, so 车损险 can't be left out
        View chesun = list.getAdapter().getView(0, null, list);
        // Sets 车损险 to wheel index 0, 不投保, while 涉水险 and 自燃损失险 stay ticked.
        list.performItemClick(chesun, 0, 0);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.num1)).setCurrentItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        assertEquals("不投保", text(chesun, R.id.tv_limit));
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("必须投保车损险才能投保涉水责任险或自燃责任险", ShadowToast.getTextOfLatestToast());
        // The refusal stops the screen from starting pay info.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Pay info as the price screen hands it on: 交强险 950, 车船税 420 and the given commercial items. */
    private static Intent payInfo(float... commercial) {
        InsurancePayInfo pay = new InsurancePayInfo();
        pay.setPriceJQX(95000);
        pay.setPriceCCS(42000);
        List<InsuranceQuote> prices = new ArrayList<>();
        HashMap<String, String> names = new HashMap<>();
        // The total starts at the two basic items' 137000 and adds each commercial price; for
        // payInfo(30000, 12345) it is 179345, shown as ￥1793.45.
        float total = 95000 + 42000;
        for (int i = 0; i < commercial.length; i++) {
            InsuranceQuote quote = new InsuranceQuote();
            quote.setName("险种" + i);
            quote.setTargetPrice(commercial[i]);
            prices.add(quote);
            // Each commercial item gets a name plus an entry in names that maps it to a field.
            names.put("险种" + i, "field" + i);
            total += commercial[i];
        }
        pay.setPrices(prices);
        pay.setNames(names);
        pay.setPriceTotal(total);
        return new Intent().putExtra("pay_infos", pay).putExtra("car_num", "贵B40000");
    }

    @Test
    public void payInfoShowsThePricesAndChecksTheBuyerBeforePaying() throws Exception {
        InsurancePayInfoActivity activity = Robolectric.buildActivity(InsurancePayInfoActivity.class, payInfo(30000, 12345)).setup().get();
        assertEquals("￥950.00", text(activity.findViewById(R.id.scroll_view), R.id.tv_jqx_price));
        // The basic sum: 95000 + 42000 = 137000 fen, ￥1370.00.
        assertEquals("￥1370.00", text(activity.findViewById(R.id.scroll_view), R.id.tv_hj_price));
        assertEquals("贵B40000", text(activity.findViewById(R.id.scroll_view), R.id.tv_buy_car_number));
        AdapterView<?> grid = activity.findViewById(R.id.gv_pay_infos);
        assertEquals(2, grid.getAdapter().getCount());
        // 12345 fen prints as ￥123.45.
        assertEquals("￥123.45", text(grid.getAdapter().getView(1, null, grid), R.id.price_insurance_item));
        assertEquals("￥1793.45", text(activity.findViewById(R.id.insurance_pay_bar), R.id.tv_total_price));

        View pay = activity.findViewById(R.id.insurance_pay_bar).findViewById(R.id.btn_pay);
        pay.performClick();
        // The terms box is checked first, then the buyer's id number, which this value fails.
        assertEquals("请勾选同意保险条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.chb_insurance_protocol)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_buy_person_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.edt_buy_person_identity_card)).setText("52010219800101");
        pay.performClick();
        assertEquals("投保人身份证号码不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payInfoTakesTheCouponOffOnlyFromACommercialPartOf500() throws Exception {
        // The coupon needs a commercial part of at least 50000 fen, 500 yuan; 49999 is one fen
        // short and gets the toast.
        InsurancePayInfoActivity small = Robolectric.buildActivity(InsurancePayInfoActivity.class,
                payInfo(49999).putExtra(InsurancePriceActivity.INSURANCE_COUPON_ID, 7L)).setup().get();
        small.findViewById(R.id.user_coupon_zone).performClick();
        assertEquals("您当前选择的商业险金额低于500，暂不能使用保险抵扣券", ShadowToast.getTextOfLatestToast());

        InsurancePayInfoActivity enough = Robolectric.buildActivity(InsurancePayInfoActivity.class,
                payInfo(50000).putExtra(InsurancePriceActivity.INSURANCE_COUPON_ID, 7L)).setup().get();
        enough.findViewById(R.id.user_coupon_zone).performClick();
        // The first tap takes 100 yuan off 137000 + 50000 = 187000 fen, leaving ￥1770.00; a second
        // tap takes the coupon off again.
        assertEquals("￥1770.00", text(enough.findViewById(R.id.insurance_pay_bar), R.id.tv_total_price));
        enough.findViewById(R.id.user_coupon_zone).performClick();
        assertEquals("￥1870.00", text(enough.findViewById(R.id.insurance_pay_bar), R.id.tv_total_price));
    }

    @Test
    public void infoShowsTheCarsPolicyAndSharesIt() throws Exception {
        // the seed's shop staff have sold a policy for this plate at 人保财险
        JSONObject car = car("贵A12345", 3);
        InsuranceSubmitInfo submit = new InsuranceSubmitInfo();
        submit.setCarNum("贵A12345");
        JSONObject file = server.store().insert("files", new JSONObject());
        file.put("name", file.getLongValue("id") + ".jpg");
        submit.setDriverUrl(server.absolute("upload/files/" + file.getString("name")));
        submit.setIdentityUrl(submit.getDriverUrl());
        Map<String, String> items = new LinkedHashMap<>();
        items.put("jiaoqiangxian", "1");
        items.put("chesun", "1");
        submit.setInsuranceinfos(items);
        // Sends a request for the plate and books shop 101 for it, matching the policy already in
        // the seed.
        assertTrue(TestBackend.get(new SubmitInsuranceInfoTask(submit)).succeeded);
        JSONObject inquiry = server.store().select("insurances", i -> i.getLongValue("carId") == car.getLongValue("id")).get(0);
        assertTrue(TestBackend.get(new OrderInsuranceEnterpriseTask(inquiry.getLongValue("id"), 101)).succeeded);

        // The extra is named insurance_id but holds the car's id.
        Intent intent = new Intent().putExtra("insurance_id", car.getLongValue("id"));
        InsuranceInfoActivity activity = Robolectric.buildActivity(InsuranceInfoActivity.class, intent).setup().get();
        View detail = activity.findViewById(R.id.insurance_detail_info_view);
        // Waits on the company text, which is filled only once the policy has loaded.
        TestBackend.await(() -> "人保财险".equals(text(detail, R.id.tv_insurance_company)));
        assertEquals("贵A12345", text(detail, R.id.tv_car_number));
        assertEquals("￥950.0", text(detail, R.id.tv_jqx_price));
        assertEquals("车损险", text(detail, R.id.tv_syx_desc));
        assertEquals("2026年12月01日", text(detail, R.id.tv_jqx_date));

        // The action bar's right button opens the share choices as a GridDialog.
        activity.getActionBar().getCustomView().findViewById(R.id.img_btn_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GridDialog);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}

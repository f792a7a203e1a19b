/*
 * Takes a user's cars through the insurance screens against the TestBackend store. The car list
 * routes each car by its step and the choice screen sends a quote request. The offer and detail
 * screens read the quotes, the buy screen books a shop and the order detail confirms the policy.
 * login runs before every test and keeps the server and user id that the helpers build on. Cars go
 * straight into the store with car, and where a request must exist first, request sends it through
 * SubmitInsuranceInfoTask. Assertions read both the views and the store rows the screens wrote,
 * such as a car's step and the insurances row that inquiry finds.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import static com.ms.chebixia.shop.TestViews.clickItem;
import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsurance;
import com.ms.chebixia.shop.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceSubmitInfo;
import com.ms.chebixia.shop.http.task.insurance.GetCurrentInsuranceTask;
import com.ms.chebixia.shop.http.task.insurance.OrderInsuranceEnterpriseTask;
import com.ms.chebixia.shop.http.task.insurance.SubmitInsuranceInfoTask;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.ui.activity.car.AddCarActivity;
import com.ms.chebixia.shop.ui.activity.car.UploadCarPhotoActivity;
import com.ms.chebixia.shop.view.timepicker.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Server;

/** The insurance jobs against the backend stand-in: cars by step, quotes, detail, booking a shop, the order. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {
    /**
     * The running backend, used to insert cars and files and to read back what the screens stored.
     */
    private Server server;
    /**
     * The logged-in user's id, under which every car of a test is inserted.
     */
    private long userId;

    /** Each test has a user of its own, with no cars yet. */
    @Before
    public void login() throws Exception {
        server = TestBackend.start();
        // Resolves the login token to the user's store row and keeps its numeric id.
        userId = server.store().userByToken(TestBackend.login("13900000001").getToken()).getLongValue("id");
    }

    /**
     * Cars in this class are the user's default car (defaultcar 1) with status 3 and differ only
     * in plate and step.
     */
    private JSONObject car(String carNo, int step) {
        return car(server, userId, carNo, 1, 3, step);
    }

    /** A car of the user's in the stand-in's store, as the car screens would have saved it. */
    static JSONObject car(Server server, long userId, String carNo, int defaultcar, int status, int step) {
        JSONObject car = new JSONObject();
        car.put("userId", userId);
        car.put("carNo", carNo);
        car.put("name", "本田");
        car.put("carType", "雅阁");
        car.put("defaultcar", defaultcar);
        car.put("status", status);
        car.put("step", step);
        // The store assigns the row's id on insert and keeps this very object. That is why the
        // tests can change car directly and can read the steps that the screens write back.
        server.store().insert("cars", car);
        // carId mirrors id so that the same object can become a CarInfo through info, while store
        // queries such as inquiry match on id.
        car.put("carId", car.getLongValue("id"));
        return car;
    }

    private static CarInfo info(JSONObject car) {
        // Round-trips the JSON through fastjson, so the extra is a real CarInfo carrying plate, id
        // and step.
        return JSON.parseObject(car.toJSONString(), CarInfo.class);
    }

    /** The url of a picture the stand-in's upload holds. */
    private String uploaded() {
        // The picture is only a files row named after its new id; no image content is written.
        JSONObject file = server.store().insert("files", new JSONObject());
        file.put("name", file.getLongValue("id") + ".jpg");
        return server.absolute("upload/files/" + file.getString("name"));
    }

    /** Sends a quote request for the car through the app's task, as the choice screen does. */
    private JSONObject request(JSONObject car, String photo, boolean area) {
        // Fills the request as the choice screen would for this car, with the given photo for both
        // licence and identity.
        InsuranceSubmitInfo submit = new InsuranceSubmitInfo();
        submit.setCarNum(car.getString("carNo"));
        submit.setGarageId(car.getLongValue("carId"));
        submit.setDriverUrl(photo);
        submit.setIdentityUrl(photo);
        // area becomes yuedingdiqu 1 or 0; the detail test passes true and gets the agreed-region
        // discount on its prices.
        submit.setYuedingdiqu(area ? 1 : 0);
        // A fixed set: jiaoqiangxian, chechuanshui and chesun ticked and sanzhe at 50, which the
        // offer totals below are priced from.
        Map<String, String> items = new LinkedHashMap<>();
        items.put("jiaoqiangxian", "1");
        items.put("chechuanshui", "1");
        items.put("chesun", "1");
        items.put("sanzhe", "50");
        submit.setInsuranceinfos(items);
        // get runs the task against the backend; the test stops here if the submission was
        // refused.
        assertTrue(TestBackend.get(new SubmitInsuranceInfoTask(submit)).succeeded);
        // Returns the stored insurances row, whose id the later screens take as driver_id.
        return inquiry(car);
    }

    private JSONObject inquiry(JSONObject car) {
        // The first insurances row whose carId equals the car's id; it throws when there is none,
        // and one row per car is asserted in the change test.
        return server.store().select("insurances", i -> i.getLongValue("carId") == car.getLongValue("id")).get(0);
    }

    private static Intent withCar(JSONObject car) {
        // Every insurance screen here is opened with the car under car_info.
        return new Intent().putExtra("car_info", info(car));
    }

    @Test
    public void myCarsOpensEachCarAtItsStepAndAddsACar() throws Exception {
        // The loop below expects the list in this order: step 0 opens the photo upload, step 2 the
        // offer and step 4 the order detail.
        car("贵A10000", 0);
        car("贵A10002", 2);
        car("贵A10004", 4);
        InsuranceMyCarsActivity activity = Robolectric.buildActivity(InsuranceMyCarsActivity.class).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.lv_my_cars);
        TestBackend.await(() -> list.getAdapter().getCount() == 3);

        Class<?>[] targets = {UploadCarPhotoActivity.class, InsuranceOfferActivity.class, InsuranceOrderDetailActivity.class};
        for (int i = 0; i < 3; i++) {
            clickItem(list, i);
            // Each click's intent is consumed here, so the next turn of the loop sees only its
            // own.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // The car handed on must be the clicked one, compared by plate.
            assertEquals(((CarInfo) list.getAdapter().getItem(i)).getCarNo(), ((CarInfo) next.getSerializableExtra("car_info")).getCarNo());
        }
        activity.findViewById(R.id.btn_add_car).performClick();
        next(activity, AddCarActivity.class);

        // A car added after the list loaded only appears once the user_car_info_change local
        // broadcast makes the screen reload.
        car("贵A10006", 0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("user_car_info_change"));
        TestBackend.await(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void myCarsShowsTheIntroOnlyUntilACarIsQuoted() throws Exception {
        // Turns the user's showAd flag on, so the intro zone starts visible for a car still at
        // step 0.
        TApplication.getInstance().getUserInfo().setShowAd(true);
        JSONObject car = car("贵A20000", 0);
        InsuranceMyCarsActivity first = Robolectric.buildActivity(InsuranceMyCarsActivity.class).setup().get();
        AdapterView<?> list = first.findViewById(R.id.lv_my_cars);
        TestBackend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_xj_zone).getVisibility());

        // Changes the stored car itself, since the store holds this object, so the next screen
        // sees a car at step 2.
        car.put("step", 2);
        InsuranceMyCarsActivity later = Robolectric.buildActivity(InsuranceMyCarsActivity.class).setup().get();
        AdapterView<?> laterList = later.findViewById(R.id.lv_my_cars);
        TestBackend.await(() -> laterList.getAdapter().getCount() == 1);
        assertEquals(View.GONE, later.findViewById(R.id.rl_xj_zone).getVisibility());
        // Seeing a quoted car also clears the flag on the user, so the intro does not come back.
        assertFalse(TApplication.getInstance().getUserInfo().isShowAd());
    }

    /** The choice screen as the photo upload opens it for the car, with its uploaded photos. */
    private InsuranceChoiceActivity choice(Intent intent) {
        InsuranceChoiceActivity activity = Robolectric.buildActivity(InsuranceChoiceActivity.class, intent).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.lv_insurance);
        // Waiting for the ten rows makes sure the list has loaded before any test taps it.
        TestBackend.await(() -> list.getAdapter().getCount() == 10);
        return activity;
    }

    /** Picks a limit for the row in the wheel dialog its tap opens. */
    private static void pickLimit(AdapterView<?> list, int position, int wheelIndex) {
        // Builds the row to click with; the click opens the limit picker, which is then the latest
        // dialog.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.num1)).setCurrentItem(wheelIndex);
        // Confirming writes the wheel's choice back to the row; in these tests index 4 shows as
        // 50万 and index 5 is stored as 100.
        picker.findViewById(R.id.btn_ensure).performClick();
    }

    @Test
    public void choiceSendsTheTickedItemsLimitAgreementsAndLicenceAsAQuoteRequest() throws Exception {
        JSONObject car = car("贵A70000", 0);
        String photo = uploaded();
        Intent intent = withCar(car).putExtra("car_num", "贵A70000").putExtra("garage_Id", car.getLongValue("id"))
                .putExtra("driver_url", photo).putExtra("identity_url", photo);
        InsuranceChoiceActivity activity = choice(intent);
        AdapterView<?> list = activity.findViewById(R.id.lv_insurance);
        // Row 0 is 车损险, and ticking its box adds chesun to the request.
        assertEquals("车损险", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb).performClick();
        pickLimit(list, 1, 4);
        assertEquals("50万", text(list.getAdapter().getView(1, null, list), R.id.tv_limit));
        ((CheckBox) activity.findViewById(R.id.cb_chechuan)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.cb_area)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_driver)).setChecked(true);

        // Counts the files before the licence upload, so the new one is the entry at index files.
        int files = server.store().select("files", f -> true).size();
        activity.findViewById(R.id.driver_licence_bar).findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Feeds back the picked image as SelectPhotoActivity's result; the screen uploads it,
        // adding one files row, and the test then waits for its dialog to close.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("flag_image_path", picture().getPath()));
        TestBackend.await(() -> server.store().select("files", f -> true).size() == files + 1);
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.btn_next).performClick();
        TestBackend.await(activity::isFinishing);
        JSONObject inquiry = inquiry(car);
        // chechuanshui is absent because its box was unticked, and sanzhe carries the picked limit
        // 50 as a number.
        assertEquals("{\"jiaoqiangxian\":1,\"chesun\":1,\"sanzhe\":50}", inquiry.getJSONObject("items").toJSONString());
        assertEquals(1, inquiry.getIntValue("yuedingdiqu"));
        // yuedingjiaoshi comes from cb_driver, and jiashiUrl from the licence just uploaded,
        // matched by the new file's name.
        assertEquals(1, inquiry.getIntValue("yuedingjiaoshi"));
        assertTrue(inquiry.getString("jiashiUrl").endsWith("/" + server.store().select("files", f -> true).get(files).getString("name")));
        // Sending the request moves the car from step 0 to step 2, the step that opens the offer
        // screen.
        assertEquals(2, car.getIntValue("step"));
        Intent offer = next(activity, InsuranceOfferActivity.class);
        assertEquals("贵A70000", offer.getStringExtra("car_num"));
    }

    @Test
    public void choiceAsksForAnItemAndForTheLicenceOfAnAgreedDriver() throws Exception {
        JSONObject car = car("贵A80000", 0);
        InsuranceChoiceActivity activity = choice(withCar(car));
        ((CheckBox) activity.findViewById(R.id.cb_jiaoqiang)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.cb_chechuan)).setChecked(false);
        activity.findViewById(R.id.btn_next).performClick();
        // With both basic items unticked and no commercial item ticked there is nothing to insure,
        // so the screen refuses before sending.
        assertEquals("请至少选择一个险种", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_jiaoqiang)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_driver)).setChecked(true);
        // Ticking the agreed-driver box reveals the licence bar, and sending without a licence
        // photo is refused as well.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.driver_licence_bar).getVisibility());
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("约乘约驾必须上传驾驶证照片", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the backend: no request row exists and the screen stays open.
        assertTrue(server.store().select("insurances", i -> i.getLongValue("carId") == car.getLongValue("id")).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aChangeRequestReopensTheChoiceFilledInAndUpdatesTheSameRequest() throws Exception {
        JSONObject car = car("贵A90000", 0);
        String photo = uploaded();
        // A first request with the agreed region on; passing its id as driver_id makes the choice
        // screen edit that request.
        long driverId = request(car, photo, true).getLongValue("id");
        Intent intent = withCar(car).putExtra("driver_url", photo).putExtra("identity_url", photo).putExtra("driver_id", driverId);
        InsuranceChoiceActivity activity = choice(intent);
        AdapterView<?> list = activity.findViewById(R.id.lv_insurance);
        // The screen fills itself in from the stored request: region ticked, driver not, 车损险
        // ticked and 三者 at 50万.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_area)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_driver)).isChecked());
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb)).isChecked());
        assertEquals("50万", text(list.getAdapter().getView(1, null, list), R.id.tv_limit));

        pickLimit(list, 1, 5);
        activity.findViewById(R.id.btn_next).performClick();
        TestBackend.await(activity::isFinishing);
        // There is still one row for the car, with the same id and now sanzhe 100, so the request
        // was updated rather than added.
        assertEquals(1, server.store().select("insurances", i -> i.getLongValue("carId") == car.getLongValue("id")).size());
        assertEquals(driverId, inquiry(car).getLongValue("id"));
        assertEquals(100, inquiry(car).getJSONObject("items").getIntValue("sanzhe"));
    }

    private static File picture() throws Exception {
        // A small real PNG in a temporary file, for the licence upload to read from its path.
        File file = File.createTempFile("licence", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void offerListsEachInsurersTotalAndOpensTheDetailAndTheBooking() throws Exception {
        JSONObject car = car("贵A30000", 0);
        // The photo names a stored file, so quoting succeeds; the region flag is off, so no region
        // discount applies.
        request(car, uploaded(), false);
        InsuranceOfferActivity activity = Robolectric.buildActivity(InsuranceOfferActivity.class, withCar(car)).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.lv_insurance);
        // Three rows, one per insurer.
        TestBackend.await(() -> list.getAdapter().getCount() == 3);

        // 交强险 950 + 车船税 420 + 车损险 1826 + 三者50万 1645 yuan at the first insurer's base prices
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("平安车险", text(row, R.id.tv_title));
        assertEquals("￥4841.0", text(row, R.id.tv_limit));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_error).getVisibility());

        clickItem(list, 0);
        Intent detail = next(activity, InsuranceDetailActivity.class);
        // The detail and the booking both carry the request's id as driver_id.
        assertEquals(inquiry(car).getLongValue("id"), detail.getLongExtra("driver_id", 0));
        // The offer passed to the detail holds the same 4841 total that the row shows.
        assertEquals(4841.0f, ((CurrentInsuranceOffer) detail.getSerializableExtra("offer_info")).getTotalPrice(), 0.001);

        Button next = activity.findViewById(R.id.btn_next);
        assertEquals("预约门店", next.getText().toString());
        next.performClick();
        Intent buy = next(activity, InsuranceBuyActivity.class);
        assertEquals(inquiry(car).getLongValue("id"), buy.getLongExtra("driver_id", 0));
    }

    @Test
    public void offerShowsTheErrorAndSendsUnreadablePhotosBackToUpload() throws Exception {
        JSONObject car = car("贵A40000", 0);
        // A url with no files row behind it makes the photos unreadable; the request is kept, but
        // the car only reaches step 1.
        request(car, server.absolute("upload/files/nothing.jpg"), false);
        assertEquals(1, car.getIntValue("step"));
        InsuranceOfferActivity activity = Robolectric.buildActivity(InsuranceOfferActivity.class, withCar(car)).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals("无法报价", text(activity, R.id.tv_error));
        assertEquals("行驶证照片无法识别，请重新上传", text(activity, R.id.tv_error_reason));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_offer).getVisibility());

        Button next = activity.findViewById(R.id.btn_next);
        assertEquals("重新上传", next.getText().toString());
        next.performClick();
        Intent upload = next(activity, UploadCarPhotoActivity.class);
        assertEquals(inquiry(car).getLongValue("id"), upload.getLongExtra("driver_id", 0));
        // Sending the user back to the upload also closes the offer screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailListsTheInsurersItemsAndRequestsAChange() throws Exception {
        JSONObject car = car("贵A50000", 0);
        String photo = uploaded();
        long driverId = request(car, photo, true).getLongValue("id");
        GetCurrentInsuranceTask task = new GetCurrentInsuranceTask("贵A50000");
        task.setBeanClass(CurrentInsurance.class);
        CurrentInsurance current = TestBackend.get(task).bean;
        // The second insurer's offer, whose item prices are asserted below.
        CurrentInsuranceOffer offer = current.getOfferPrices().get(1);
        Intent intent = withCar(car).putExtra("offer_info", offer).putExtra("driver_id", driverId);
        InsuranceDetailActivity activity = Robolectric.buildActivity(InsuranceDetailActivity.class, intent).setup().get();
        ViewGroup basic = activity.findViewById(R.id.insurance_ll_basic_show);
        ViewGroup extra = activity.findViewById(R.id.insurance_show_ll);
        // Four children in the extra group: two items, each with its dotted line.
        TestBackend.await(() -> extra.getChildCount() == 4);

        // each item comes with a dotted line before it; 交强险 and 车船税 are the basic ones
        assertEquals(4, basic.getChildCount());
        assertEquals("交强险", text(basic.getChildAt(1), R.id.txt_insurance_item));
        assertEquals("车损险", text(extra.getChildAt(1), R.id.txt_insurance_item));
        // 人保财险 quotes 1826 x 0.96 x 0.95 (agreed region) for 车损险
        assertEquals("￥1665.31", text(extra.getChildAt(1), R.id.price_insurance_item));
        assertEquals("￥" + offer.getTotalPrice(), text(activity, R.id.total_price));

        activity.findViewById(R.id.update_btn).performClick();
        // Asking for a change closes the detail and reopens the choice with the same photo and
        // request id.
        TestBackend.await(activity::isFinishing);
        Intent choice = next(activity, InsuranceChoiceActivity.class);
        assertEquals(photo, choice.getStringExtra("driver_url"));
        assertEquals(driverId, choice.getLongExtra("driver_id", 0));
    }

    @Test
    public void buyShowsTheNearestShopAndBooksIt() throws Exception {
        JSONObject car = car("贵A60000", 0);
        long driverId = request(car, uploaded(), false).getLongValue("id");
        // City and position are set on the application so the buy screen can look up the nearest
        // shop.
        TApplication.getInstance().setCity("贵阳");
        TApplication.getInstance().setmLatitude(26.58);
        TApplication.getInstance().setmLongitude(106.71);
        Intent intent = withCar(car).putExtra("driver_id", driverId);
        InsuranceBuyActivity activity = Robolectric.buildActivity(InsuranceBuyActivity.class, intent).setup().get();
        View shop = activity.findViewById(R.id.view_info);
        TestBackend.await(() -> shop.getVisibility() == View.VISIBLE);
        assertEquals("车管家中华北路店", text(shop, R.id.tv_name));
        assertEquals("商业险8.5折", text(shop, R.id.tv_message));

        shop.findViewById(R.id.buy_btn).performClick();
        // Booking asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        TestBackend.await(activity::isFinishing);
        // Booking moves the car to step 3 and records shop 101 on the request.
        assertEquals(3, car.getIntValue("step"));
        assertEquals(101, inquiry(car).getLongValue("enterpriseId"));
        Intent order = next(activity, InsuranceOrderDetailActivity.class);
        assertTrue(order.getBooleanExtra("booking_success", false));

        InsuranceOrderDetailActivity detail = Robolectric.buildActivity(InsuranceOrderDetailActivity.class, order).setup().get();
        AdapterView<?> quotes = detail.findViewById(R.id.lv_company_price);
        TestBackend.await(() -> quotes.getAdapter().getCount() == 3);
        // Just after booking, the tip shows, the first status is the booking, and arrival cannot
        // be confirmed yet.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_booking_success_tip).getVisibility());
        assertEquals("已预约门店", text(((AdapterView<?>) detail.findViewById(R.id.lv_express_status)).getAdapter().getView(0, null, null), R.id.tv_status));
        assertFalse(detail.findViewById(R.id.btn_ensure_order).isEnabled());
    }

    @Test
    public void orderDetailShowsTheProgressAndConfirmsThePolicyArrived() throws Exception {
        // the seed's shop staff have sold and sent a policy for this plate
        JSONObject car = car("贵A12345", 0);
        long driverId = request(car, uploaded(), false).getLongValue("id");
        // Books shop 101 through the app's task directly, the same booking that the buy screen
        // makes.
        assertTrue(TestBackend.get(new OrderInsuranceEnterpriseTask(driverId, 101)).succeeded);
        InsuranceOrderDetailActivity activity = Robolectric.buildActivity(InsuranceOrderDetailActivity.class, withCar(car)).setup().get();
        Button ensure = activity.findViewById(R.id.btn_ensure_order);
        // The confirm button becomes enabled once the order has loaded, since the seed has a sent
        // policy for this plate.
        TestBackend.await(ensure::isEnabled);
        AdapterView<?> logs = activity.findViewById(R.id.lv_express_status);
        assertEquals(3, logs.getAdapter().getCount());
        assertEquals("保单已寄出", text(logs.getAdapter().getView(0, null, logs), R.id.tv_status));
        assertEquals("人保财险", text(activity, R.id.tv_company));
        // An order past booking no longer shows the booking bar.
        assertEquals(View.GONE, activity.findViewById(R.id.insurance_order_booking_bar).getVisibility());

        ensure.performClick();
        TestBackend.await(() -> activity.findViewById(R.id.insurance_expire_time_bar).getVisibility() == View.VISIBLE);
        // Confirming arrival moves the car to step 6 and shows the policy's expiry; the bottom
        // zone goes and a dialog is left shown.
        assertEquals(6, car.getIntValue("step"));
        assertEquals("2027-11-30", text(activity, R.id.tv_expire_time));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_zone).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}

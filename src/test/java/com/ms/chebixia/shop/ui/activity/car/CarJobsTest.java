/*
 * Runs the car screens against a test server started through TestBackend, seeding and reading its
 * cars, users and files tables directly through server.store(). Each test logs in a fresh user
 * first, builds the activity under test with Robolectric, drives its views, and uses
 * TestBackend.await to wait until asynchronous server replies reach the UI. Results of child
 * screens are faked by answering the started-for-result intent through the shadow activity, so no
 * real picker runs. After each test the main looper is drained for half a second before the server
 * stops.
 */
package com.ms.chebixia.shop.ui.activity.car;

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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.http.entity.car.BrandInfo;
import com.ms.chebixia.shop.http.entity.car.CarInfo;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import server.Server;

/** The car jobs against the backend stand-in: my cars, add / edit / delete, pick, verification photos. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {
    /**
     * Counts logins across every test in this class, so each test gets a distinct mobile number
     * and a user with no cars.
     */
    private static int sUsers;
    private Server server;
    private long userId;

    /** Each test has a user of its own, with no cars yet. */
    @Before
    public void login() throws Exception {
        server = TestBackend.start();
        // Pads the counter to four digits: the third login uses 13800000003, so no two tests share
        // a user.
        String mobilenum = "1380000" + String.format("%04d", ++sUsers);
        TestBackend.login(mobilenum);
        // Finds the id the server gave the new user so seeded cars can be tied to it; get(0)
        // throws if login created no matching row.
        userId = server.store().select("users", u -> mobilenum.equals(u.getString("mobilenum"))).get(0).getLongValue("id");
    }

    /** Lets screens that the car broadcasts reloaded get their replies before the stand-in stops. */
    @After
    public void stopBackend() throws InterruptedException {
        // Idles the main looper repeatedly for about 500 ms, sleeping 20 ms between rounds, so
        // replies still arriving for screens that reload on car changes are handled while the
        // server is up.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TestBackend.stop();
    }

    /**
     * Inserts a car row for the current user and returns the stored object; defaultcar and status
     * are written as given and step starts at 0. Later assertions read this returned object after
     * server changes, e.g. its defaultcar or carNo.
     */
    private JSONObject car(String carNo, int defaultcar, int status) {
        JSONObject car = new JSONObject();
        car.put("userId", userId);
        car.put("carNo", carNo);
        car.put("name", "本田");
        car.put("carType", "雅阁");
        car.put("configure", "2015款 2.0L EX 豪华版");
        car.put("defaultcar", defaultcar);
        car.put("status", status);
        car.put("step", 0);
        return server.store().insert("cars", car);
    }

    /**
     * Turns a stored row into the CarInfo entity that screens take in the car_info extra, by
     * round-tripping it through JSON text with fastjson.
     */
    private static CarInfo info(JSONObject car) {
        return JSON.parseObject(car.toJSONString(), CarInfo.class);
    }

    /**
     * Writes a real 30 by 20 ARGB image as PNG to a temp file, so uploads send non-empty image
     * data.
     */
    private static File picture() throws Exception {
        File file = File.createTempFile("licence", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the photo picker the activity opened with the given file. */
    private static void pickPhoto(Activity activity, File file) {
        // Takes the next pending for-result start, fails unless it targets SelectPhotoActivity,
        // and replies RESULT_OK with the file's path under flag_image_path, the key the picker
        // itself returns in the last test.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("flag_image_path", file.getPath()));
    }

    @Test
    public void myCarsListsTheCarsOpensOneAndSetsAnotherAsDefault() throws Exception {
        car("川A11111", 0, 0);
        JSONObject second = car("川B22222", 1, 0);
        ActivityController<MyCarsActivity> controller = Robolectric.buildActivity(MyCarsActivity.class).setup();
        MyCarsActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lv_my_cars);
        // The adapter is filled from the server reply, so the count is polled rather than read
        // right after setup.
        TestBackend.await(() -> list.getAdapter().getCount() == 2);

        // Builds the second row straight from the adapter; the car name shows brand and type
        // joined by one space.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("本田 雅阁", text(row, R.id.tv_car_name));
        row.findViewById(R.id.fl_set_default_car_zone).performClick();
        // After the set-default click the list is reloaded and 川B22222 is expected first, with its
        // defaultcar field changed from 1 to 0.
        TestBackend.await(() -> "川B22222".equals(((CarInfo) list.getAdapter().getItem(0)).getCarNo()));
        assertEquals(0, second.getIntValue("defaultcar"));

        clickItem(list, 0);
        // Tapping a row opens AddCarActivity in edit mode, carrying that row's CarInfo in
        // car_info.
        Intent edit = next(activity, AddCarActivity.class);
        assertEquals("川B22222", ((CarInfo) edit.getSerializableExtra("car_info")).getCarNo());
        // closed, so later tests' car changes don't reload it
        controller.pause().stop().destroy();
    }

    @Test
    public void addCarSavesPlateBrandAndUploadedLicence() throws Exception {
        AddCarActivity activity = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        activity.findViewById(R.id.tv_province).performClick();
        GridView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        // Province grid item 1 is expected to give the prefix 贵; with a12345 typed below, the
        // saved plate is 贵A12345, so lowercase letters are upper-cased.
        clickItem(provinces, 1);
        ((EditText) activity.findViewById(R.id.edt_car_number)).setText("a12345");

        activity.findViewById(R.id.car_info_item_view_brand).performClick();
        // The brand row starts SelectCarBrandActivity for a result; the test answers it with a
        // hand-made BrandInfo instead of running that screen.
        ShadowActivity.IntentForResult brandRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCarBrandActivity.class.getName(), brandRequest.intent.getComponent().getClassName());
        BrandInfo brand = new BrandInfo();
        brand.setName("本田");
        brand.setCarType("思域");
        brand.setConfigure("2014款 1.8L 自动舒适版");
        shadowOf(activity).receiveResult(brandRequest.intent, Activity.RESULT_OK, new Intent().putExtra("car_brand", brand));

        activity.findViewById(R.id.iv_photo).performClick();
        pickPhoto(activity, picture());
        // The licence bar's title changing to 我的行驶证 marks the finished upload; saving earlier
        // would not include the licence.
        TestBackend.await(() -> "我的行驶证".equals(text(activity.findViewById(R.id.car_drive_licence_bar), R.id.tv_title_info)));

        activity.findViewById(R.id.btn_save).performClick();
        // Save finishes the activity once the server replies; only then is the stored row read
        // back.
        TestBackend.await(activity::isFinishing);
        List<JSONObject> cars = server.store().select("cars", c -> c.getLongValue("userId") == userId);
        assertEquals(1, cars.size());
        assertEquals("贵A12345", cars.get(0).getString("carNo"));
        assertEquals("思域", cars.get(0).getString("carType"));
        // A car saved with its licence is expected to get status 3 and defaultcar 0; status 3 is
        // also what the car picker test accepts.
        assertEquals(3, cars.get(0).getIntValue("status"));
        assertEquals(0, cars.get(0).getIntValue("defaultcar"));
    }

    @Test
    public void addCarChecksThePlateAndTheBrandThenShowsTheServersRefusal() throws Exception {
        // Seeds 川A12345 so that the third save, with a valid plate and a brand, reaches the server
        // and is refused as a duplicate.
        car("川A12345", 0, 0);
        AddCarActivity activity = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.edt_car_number);
        // A plate starting with a digit fails the local format check, shown in the notice dialog
        // before any request is sent.
        number.setText("112345");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("车牌号格式不正确，请检查", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_tv_notice_message)).getText().toString());

        // A12345 passes the plate check, so validation stops next at the missing brand.
        number.setText("A12345");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择车辆品牌", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_tv_notice_message)).getText().toString());

        BrandInfo brand = new BrandInfo();
        brand.setName("本田");
        activity.findViewById(R.id.car_info_item_view_brand).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("car_brand", brand));
        // With no province picked, the default prefix must be 川 for this save to collide with the
        // seeded 川A12345.
        activity.findViewById(R.id.btn_save).performClick();
        TestBackend.await(() -> "该车牌号已添加".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal arrives as a toast and the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editedCarIsUpdatedAndAnotherCarDeleted() throws Exception {
        car("川A11111", 0, 0);
        JSONObject other = car("川B22222", 1, 0);
        // Passing car_info opens AddCarActivity in edit mode; the plate field shows only the part
        // after the province, B22222.
        Intent intent = new Intent().putExtra("car_info", info(other));
        AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        assertEquals("B22222", ((EditText) edit.findViewById(R.id.edt_car_number)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_car_number)).setText("B33333");
        edit.findViewById(R.id.btn_save).performClick();
        TestBackend.await(edit::isFinishing);
        // Only the number part was edited, so province 川 is kept and the row becomes 川B33333.
        assertEquals("川B33333", other.getString("carNo"));

        AddCarActivity delete = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        // A second screen over the same intent deletes the car: the action-bar right button asks
        // for confirmation and the dialog's yes button sends the delete.
        delete.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_btn_notice_yes).performClick();
        TestBackend.await(delete::isFinishing);
        assertEquals(null, server.store().find("cars", other.getLongValue("id")));
    }

    @Test
    public void brandTypeAndModelPickersHandBackTheModel() throws Exception {
        SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class).setup().get();
        ListView brandList = brands.findViewById(R.id.list_view);
        TestBackend.await(() -> brandList.getAdapter() != null);
        int honda = -1;
        // Checks every row, so if several brands are named 本田 the last index wins.
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            honda = "本田".equals(((BrandInfo) brandList.getAdapter().getItem(i)).getName()) ? i : honda;
        }
        clickItem(brandList, honda);
        // Picking a brand opens a dialog of its types loaded from the server; type row 0 is
        // expected to be 雅阁, passed on as type_name.
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        ListView types = typeDialog.findViewById(R.id.lv_category);
        TestBackend.await(() -> types.getAdapter() != null);
        clickItem(types, 0);
        ShadowActivity.IntentForResult modelRequest = shadowOf(brands).getNextStartedActivityForResult();
        assertEquals("雅阁", modelRequest.intent.getStringExtra("type_name"));

        // Runs the model screen with the very intent the brand screen started, so it gets the same
        // extras; two models are expected.
        SelectCarModelActivity models = Robolectric.buildActivity(SelectCarModelActivity.class, modelRequest.intent).setup().get();
        ListView modelList = models.findViewById(R.id.list_view);
        TestBackend.await(() -> modelList.getAdapter() != null && modelList.getAdapter().getCount() == 2);
        clickItem(modelList, 1);
        Intent picked = shadowOf(models).getResultIntent();
        // Feeds the model screen's result back to the brand screen by hand, which then finishes
        // with the full BrandInfo: name, type and the chosen model as configure.
        shadowOf(brands).receiveResult(modelRequest.intent, Activity.RESULT_OK, picked);
        BrandInfo result = (BrandInfo) shadowOf(brands).getResultIntent().getSerializableExtra("car_brand");
        assertTrue(brands.isFinishing());
        assertEquals("本田 雅阁 2015款 2.4L LX 舒适版", result.getName() + " " + result.getCarType() + " " + result.getConfigure());
    }

    @Test
    public void onlyAVerifiedCarCanBePicked() throws Exception {
        car("川A11111", 0, 0);
        car("川B22222", 1, 3);
        SelectMyCarsActivity activity = Robolectric.buildActivity(SelectMyCarsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_my_cars);
        TestBackend.await(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the status 0 car and tapping it must not finish the screen; row 1, with status
        // 3, returns its CarInfo.
        clickItem(list, 0);
        assertFalse(activity.isFinishing());
        clickItem(list, 1);
        assertTrue(activity.isFinishing());
        assertEquals("川B22222", ((CarInfo) shadowOf(activity).getResultIntent().getSerializableExtra("car_info")).getCarNo());
    }

    @Test
    public void verificationPhotosAreUploadedAndHandedToTheInsuranceChoice() throws Exception {
        JSONObject car = car("川A11111", 0, 0);
        Intent intent = new Intent().putExtra("car_info", info(car));
        UploadCarPhotoActivity activity = Robolectric.buildActivity(UploadCarPhotoActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_save).performClick();
        // Saving with no photos fails locally and asks for the driving licence first.
        assertEquals("请上传行驶证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_tv_notice_message)).getText().toString());

        View licence = activity.findViewById(R.id.car_drive_licence_bar);
        View identity = activity.findViewById(R.id.people_identity_card_bar);
        licence.findViewById(R.id.iv_photo).performClick();
        pickPhoto(activity, picture());
        TestBackend.await(() -> "我的行驶证".equals(text(licence, R.id.tv_title_info)));
        identity.findViewById(R.id.iv_photo).performClick();
        pickPhoto(activity, picture());
        TestBackend.await(() -> "投保人身份证".equals(text(identity, R.id.tv_title_info)));
        // The identity photo was uploaded last, so the last file row holds the name that
        // identity_url must end with.
        List<JSONObject> files = server.store().select("files", f -> true);

        // Empties the queue of started activities, which still holds the picker starts, so the
        // next one read after save is the screen save opens.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the photo pickers' starts
        }
        activity.findViewById(R.id.btn_save).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ms.chebixia.shop.ui.activity.insurance.InsuranceChoiceActivity", next.getComponent().getClassName());
        // The car's id goes out under garage_Id; 0 is only the default for a missing extra.
        assertEquals(car.getLongValue("id"), next.getLongExtra("garage_Id", 0));
        assertTrue(next.getStringExtra("identity_url").endsWith("/" + files.get(files.size() - 1).getString("name")));
        assertNotNull(next.getStringExtra("driver_url"));
    }

    @Test
    public void photoPickerHandsBackALocalCopyOfTheGalleryPicture() throws Exception {
        // Asks for a 3:2 crop at 480 by 320; only the copied file and its returned paths are
        // checked below.
        Intent intent = new Intent().putExtra("photo_aspect_x", 3).putExtra("photo_aspect_y", 2)
                .putExtra("photo_crop_width", 480).putExtra("photo_crop_height", 320);
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery button opens a system ACTION_GET_CONTENT chooser for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers PNG bytes under a content URI with the shadow resolver, so the activity can
        // open the picked image as a stream.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(picture()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        File copy = new File(result.getStringExtra("flag_image_path"));
        assertTrue(copy.length() > 0);
        // The copy must be a non-empty local file whose path comes back both as flag_image_path
        // and as the first entry of return_images.
        assertEquals(copy.getPath(), result.getStringArrayListExtra("return_images").get(0));
    }
}

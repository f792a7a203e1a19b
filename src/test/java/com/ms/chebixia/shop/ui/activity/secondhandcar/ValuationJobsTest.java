/*
 * Walks the second-hand car valuation through its screens under Robolectric against TestBackend.
 * pickModel opens the brand, series and model lists in turn, following each started-for-result
 * intent, then hands each screen's result back to the one that started it so the brand list ends
 * up holding the chosen model. fillQuery feeds that result into the query screen, sets the
 * registration date three years back through the dialog's year wheel, types the mileage and makes
 * a choice from the list dialog. The tests then check that the query is sent or refused, the
 * computed prices and how the result screen formats them.
 */
package com.ms.chebixia.shop.ui.activity.secondhandcar;

import static com.ms.chebixia.shop.TestViews.clickItem;
import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.http.entity.assessment.AssessmentCarResult;
import com.ms.chebixia.shop.http.entity.assessment.SecondHandCarInfo;
import com.ms.chebixia.shop.ui.activity.service.CarInquiryResultActivity;
import com.ms.chebixia.shop.view.component.CarInfoKilometerView;
import com.ms.chebixia.shop.view.timepicker.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The second-hand valuation: brand, series and model pickers, the query and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class ValuationJobsTest {
    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    /**
     * Each picker fills its list only after the backend answers, so the helper waits until the
     * list has an adapter before handing the screen back.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        TestBackend.await(() -> list.getAdapter() != null);
        return activity;
    }

    /** Picks 本田, its first series and first model, and returns what the brand picker hands back. */
    private Intent pickModel() throws Exception {
        SelectSecondCarBrandActivity brands = open(SelectSecondCarBrandActivity.class, new Intent());
        clickItem((ListView) brands.findViewById(R.id.list_view), 1);
        ShadowActivity.IntentForResult seriesRequest = shadowOf(brands).getNextStartedActivityForResult();
        SelectSecondCarSeriesActivity series = open(SelectSecondCarSeriesActivity.class, seriesRequest.intent);
        clickItem((ListView) series.findViewById(R.id.list_view), 0);
        ShadowActivity.IntentForResult modelRequest = shadowOf(series).getNextStartedActivityForResult();
        SelectSecondCarModelActivity models = open(SelectSecondCarModelActivity.class, modelRequest.intent);
        clickItem((ListView) models.findViewById(R.id.list_view), 0);
        // Results travel back innermost first: the series screen must receive the model's result
        // before its own result intent is read for the brand screen.
        shadowOf(series).receiveResult(modelRequest.intent, Activity.RESULT_OK, shadowOf(models).getResultIntent());
        shadowOf(brands).receiveResult(seriesRequest.intent, Activity.RESULT_OK, shadowOf(series).getResultIntent());
        return shadowOf(brands).getResultIntent();
    }

    /** Fills the query with the picked model, registered three years ago, and the mileage. */
    private QuerySecondHandCarActivity fillQuery(Intent picked, String mileage) throws Exception {
        QuerySecondHandCarActivity query = Robolectric.buildActivity(QuerySecondHandCarActivity.class).setup().get();
        query.findViewById(R.id.car_info_item_view_my_car).performClick();
        // The car row starts the picker for a result, and the intent from pickModel is delivered
        // as that picker's answer.
        shadowOf(query).receiveResult(shadowOf(query).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);

        query.findViewById(R.id.car_info_item_view_brand).performClick();
        WheelView year = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        // The wheel is moved three places back from where it starts; the expected text near the
        // end takes the current year and month, so it assumes the wheel opens on today's date.
        year.setCurrentItem(year.getCurrentItem() - 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        ((CarInfoKilometerView) query.findViewById(R.id.car_info_item_kilometer_view)).EdtKilometer().setText(mileage);
        query.findViewById(R.id.car_info_item_view_model).performClick();
        // Position 1 in the list dialog is the choice this query is sent with; the expected prices
        // depend on it.
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items), 1);
        return query;
    }

    @Test
    public void valuationOfThePickedModelIsComputedAndShown() throws Exception {
        Intent picked = pickModel();
        SecondHandCarInfo model = (SecondHandCarInfo) picked.getSerializableExtra("extra_return_brand");
        assertEquals("本田 广汽本田 雅阁 2014款 雅阁 2.0L LX 舒适版", model.getBrand_name() + " " + model.getSeries_group_name()
                + " " + model.getSeries_name() + " " + model.getModel_name());
        QuerySecondHandCarActivity query = fillQuery(picked, "3");

        // Drains the screens started while filling the query, so next() below finds the result
        // screen and not an earlier picker.
        while (shadowOf(query).getNextStartedActivity() != null) {
            // the pickers' starts, before the query's
        }
        query.findViewById(R.id.btn_save).performClick();
        Intent shownIntent = next(query, CarInquiryResultActivity.class);
        AssessmentCarResult result = (AssessmentCarResult) shownIntent.getSerializableExtra("extra_assessment_car_result");
        // 18.0 new, three years at 0.85 a year, 30,000 km at 2% per 10,000, 贵阳's 0.96
        double good = 18.0 * Math.pow(0.85, 3) * 0.94 * 0.96;
        // Worked through: 0.85³ is 0.614125, and 18.0 × 0.614125 × 0.94 × 0.96 ≈ 9.9754; a
        // tolerance of 0.006 still accepts the value rounded to two places, 9.98.
        assertEquals(good, result.getGood_price(), 0.006);
        assertEquals("贵阳", result.getCity());
        // Mileage "3" comes back as "3万公里", and the registration month is the current month,
        // zero-padded to two digits.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        assertEquals(String.format("%d-%02d上牌，3万公里", year, Calendar.getInstance().get(Calendar.MONTH) + 1),
                result.getKilometerAndTime());

        CarInquiryResultActivity shown = Robolectric.buildActivity(CarInquiryResultActivity.class, shownIntent).setup().get();
        TextView price = shown.findViewById(R.id.tv_price);
        // The result screen first shows the good price as plain String.valueOf text, and tapping
        // the best-condition tab swaps in the high price.
        assertEquals(String.valueOf(result.getGood_price()), price.getText().toString());
        shown.findViewById(R.id.tv_car_status_best).performClick();
        assertEquals(String.valueOf(result.getHigh_price()), price.getText().toString());
        // The dealer price is shown with two decimals followed by the 万 unit.
        assertEquals(String.format("%.2f万", result.getDealer_price()),
                text(shown, R.id.tv_car_dealer_price));
    }

    @Test
    public void mileageWithALeadingZeroIsRefusedBeforeAsking() throws Exception {
        // "05" has a leading zero, so the query is refused with a toast before any request is
        // made.
        QuerySecondHandCarActivity query = fillQuery(pickModel(), "05");
        query.findViewById(R.id.btn_save).performClick();
        assertEquals("行驶里程格式不正确", ShadowToast.getTextOfLatestToast());
        // Every queued start is checked, the pickers' ones included, and none may be the result
        // screen.
        for (Intent started; (started = shadowOf(query).getNextStartedActivity()) != null; ) {
            assertNotEquals(CarInquiryResultActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aPriceUnderTenThousandYuanKeepsItsLeadingZero() {
        AssessmentCarResult result = new AssessmentCarResult();
        // 0.85 is under one 万, and the shown text must keep the zero before the decimal point.
        result.setDealer_buy_price(0.85f);
        Intent intent = new Intent().putExtra("extra_assessment_car_result", result);
        CarInquiryResultActivity shown = Robolectric.buildActivity(CarInquiryResultActivity.class, intent).setup().get();
        assertEquals("0.85万", text(shown, R.id.tv_car_dealerbuy_price));
    }
}

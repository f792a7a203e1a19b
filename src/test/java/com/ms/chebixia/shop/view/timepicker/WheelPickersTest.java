/*
 * Robolectric tests that drive the app's wheel pickers with synthetic finger drags and check the
 * value read back. Each test builds a real activity and lays its views out at 1080 by 1920 pixels
 * so the wheels have a size. It then drags a wheel by a whole number of rows and reads the result,
 * either from the picker's manager or from the dialog that confirming a choice opens. A row is
 * taken as twice a wheel's TEXT_SIZE for the time and date wheels, and as the height of the
 * wheel's first child for the map chooser.
 */
package com.ms.chebixia.shop.view.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.ui.activity.shop.MapActivity;
import com.ms.chebixia.shop.view.wheel.WheelVerticalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WheelPickersTest {

    /**
     * Gives the inflated layout a 1080-pixel-wide parent inside the activity and runs one layout
     * pass, so the wheels inside it report a nonzero width and height before drag reads them.
     */
    private View inflate(Activity activity, int layout) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Inflating against root with attachToRoot false resolves the layout's own params for a
        // FrameLayout; addView below then replaces them with a fixed 1080 width and wrapped
        // height.
        View view = LayoutInflater.from(activity).inflate(layout, root, false);
        root.addView(view, new FrameLayout.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT));
        layOut(root);
        return view;
    }

    /**
     * Measures exactly 1080 by 1920 and lays out at the origin; only after this do getWidth and
     * getHeight, which drag uses, report real sizes.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A finger drag on the wheel: down, moves of dy in steps, up. */
    private static void drag(View wheel, float dy) {
        // All events share down time t and advance 10 ms per move, so the moves span 100 ms and
        // the finger lifts 20 ms after the last one; for dy = -100 it passes y-10, y-20 and so on
        // to y-100.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void orderTimeTomorrowOffersShopHoursAfterTheDayWheelIsDragged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = inflate(activity, R.layout.wheel_timepicker);
        WheelOrderTimeManager manager = new WheelOrderTimeManager(view);
        // Set before initDateTimePicker, to the same 1920-pixel height that layOut gives the
        // screen.
        manager.screenheight = 1920;
        manager.initDateTimePicker();
        WheelView days = (WheelView) view.findViewById(R.id.month);
        WheelView minutes = (WheelView) view.findViewById(R.id.min);

        // one row up brings tomorrow to the middle; the hour wheel becomes 8..21 from its first hour
        drag(days, -days.TEXT_SIZE * 2);
        // The same one-row drag on the minute wheel; the expected string shows the hour left at 8
        // and the minutes moved to 30.
        drag(minutes, -minutes.TEXT_SIZE * 2);

        // The expected date is formatted yyyy-MM-dd in the default locale, followed by the hour
        // without a leading zero and seconds fixed at 00, the form getTime is expected to give.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow.getTime());
        assertEquals(day + " 8:30:00", manager.getTime());
    }

    @Test
    public void registrationDateWheelReachesThisYearAndGivesTheMonthPicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = inflate(activity, R.layout.widget_wheel_datatime_picker);
        WheelDateManager manager = new WheelDateManager(view);
        manager.setScreenheight(1920);
        manager.initDateTimePicker(false);
        WheelView year = (WheelView) view.findViewById(R.id.year);
        WheelView month = (WheelView) view.findViewById(R.id.month);
        Calendar now = Calendar.getInstance();

        // Before any drag, the year wheel's current item reads as the current year.
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), year.getAdapter().getItem(year.getCurrentItem()));
        // dragging down past the start stops at the first item, January
        drag(month, month.TEXT_SIZE * 2 * 13);
        // Three rows down moves back three years; the check reads getTime as the four-digit year
        // followed directly by a two-digit month, so the expected prefix is this year minus 3,
        // then 01.
        drag(year, year.TEXT_SIZE * 2 * 3);
        assertTrue(manager.getTime().startsWith((now.get(Calendar.YEAR) - 3) + "01"));
    }

    @Test
    public void mapChoiceWheelDraggedUpPicksGaode() {
        EnterpriseData shop = new EnterpriseData();
        shop.setName("车管家中华北路店");
        shop.setLatitude(26.58);
        shop.setLongitude(106.71);
        // putExtra only accepts EnterpriseData as a Serializable or Parcelable value, and the
        // activity finds the shop under FLAG_SHOP_DETAIL when setup() creates it.
        Intent intent = new Intent().putExtra(MapActivity.FLAG_SHOP_DETAIL, shop);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // The right button of the action bar's custom view opens the map chooser dialog, which
        // ShadowDialog then returns as the latest dialog shown.
        activity.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        WheelVerticalView wheel = (WheelVerticalView) chooser.findViewById(R.id.wheel_view);
        // The test does not lay out a dialog's decor view on its own, so without this pass the
        // wheel's first child would report height 0 and the drag below would move nothing.
        layOut(chooser.getWindow().getDecorView());

        // Three item heights upward; the test name says this lands on Gaode.
        drag(wheel, -wheel.getChildAt(0).getHeight() * 3);
        chooser.findViewById(R.id.btn_ensure).performClick();
        // With no map app installed under Robolectric, confirming opens a notice dialog whose
        // message says the Gaode map app is not installed.
        assertEquals("您还没有安装高德地图哦",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_tv_notice_message)).getText().toString());
    }
}

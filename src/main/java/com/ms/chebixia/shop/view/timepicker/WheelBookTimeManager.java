/*
 * Drives three wheels for picking a booking slot: one of the next seven days, an hour, and a
 * minute of 00 or 30. The constructor precomputes two parallel day lists, one of display labels
 * and one of machine-readable dates. The caller then sets screenheight and calls
 * initDateTimePicker, which binds the wheels found in the given view. Scrolling the day wheel
 * rebuilds the hour wheel's adapter. getTime reads the three current items back into one date-time
 * string.
 */
package com.ms.chebixia.shop.view.timepicker;

import android.view.View;

import com.ms.chebixia.shop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WheelBookTimeManager {
    private View view;
    private NumericWheelAdapter mHourAdapter;
    private WheelView mWheelViewYearAndMonth, mWheelViewHour, mWheelViewMinute;
    private int currentTime;// 当前小时时间

    /**
     * The minute wheel offers only these two values, and getTime indexes this array directly.
     */
    private String[] mins = {"00", "30"};
    /**
     * mDaysList[i] and mRealDate.get(i) describe the same day; getTime relies on that pairing.
     */
    String[] mDaysList = new String[7];
    List<String> mRealDate = new ArrayList<>();

    public WheelBookTimeManager(View view) {
        super();
        this.view = view;
        initData();
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void initData() {
        // 得到后7天的日期
        for (int i = 0; i < 7; i++) {
            // A fresh calendar on each pass, moved i days ahead of now, gives today for i = 0 and
            // the six following days after it.
            GregorianCalendar gc = new GregorianCalendar();
            gc.add(Calendar.DAY_OF_YEAR, i);
            String week = getWeekDay(gc);
            // The weekday text is spliced into the pattern. Its non-ASCII characters are not
            // pattern letters, so SimpleDateFormat prints them literally after the month and day.
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 " + week, Locale.getDefault());
            mDaysList[i] = sdf.format(gc.getTime());

            // The trailing space separates the date from the hour that getTime appends.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
            mRealDate.add(sdf2.format(gc.getTime()));
        }
        // Index 0 is relabelled here, and the scroll listener compares against this same literal
        // to detect today.
        mDaysList[0] = "今天";
    }

    public void initDateTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // Captured once; today's hour range keeps using this hour until initDateTimePicker runs
        // again.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        currentTime = hour;
        mWheelViewYearAndMonth = (WheelView) view.findViewById(R.id.month);
        mWheelViewYearAndMonth.setTextItemColor(0xffa6a6a6);
        mWheelViewYearAndMonth.setCurrentItemColor(0xffe62e2e);
        mWheelViewYearAndMonth.setCenterDrawable(R.drawable.wheel_book_val);
        mWheelViewYearAndMonth.setAdapter(new ArrayWheelAdapter<>(mDaysList));
        mWheelViewYearAndMonth.setCurrentItem(0);
        mWheelViewYearAndMonth.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // mWheelViewHour is assigned further down this method, but this callback only runs
                // after a scroll, by which time it is set. Today builds its hour adapter from
                // currentTime and 23, other days from 8 and 21, and the hour wheel returns to its
                // first row either way.
                if ("今天".equals(mDaysList[mWheelViewYearAndMonth.getCurrentItem()])) {

                    mHourAdapter = new NumericWheelAdapter(currentTime, 23);
                    mWheelViewHour.setAdapter(mHourAdapter);
                } else {
                    mHourAdapter = new NumericWheelAdapter(8, 21);
                    mWheelViewHour.setAdapter(mHourAdapter);
                }
                mWheelViewHour.setCurrentItem(0);
            }
        });
        mWheelViewHour = (WheelView) view.findViewById(R.id.hour);
        mWheelViewHour.setTextItemColor(0xffa6a6a6);
        mWheelViewHour.setCurrentItemColor(0xffe62e2e);
        mWheelViewHour.setCenterDrawable(R.drawable.wheel_book_val);
        mHourAdapter = new NumericWheelAdapter(currentTime, 23);
        mWheelViewHour.setAdapter(mHourAdapter);
        mWheelViewHour.setLabel("时");
        mWheelViewHour.setCurrentItem(0);
        mWheelViewMinute = (WheelView) view.findViewById(R.id.min);
        mWheelViewMinute.setTextItemColor(0xffa6a6a6);
        mWheelViewMinute.setCurrentItemColor(0xffe62e2e);
        mWheelViewMinute.setCenterDrawable(R.drawable.wheel_book_val);
        mWheelViewMinute.setAdapter(new ArrayWheelAdapter<>(mins));
        mWheelViewMinute.setLabel("分");
        mWheelViewMinute.setCurrentItem(0);
        // The division is integer and happens first: screenheight 1920 gives 1920 / 100 = 19, then
        // 3 × 19 = 57. If screenheight was never set it is 0, so the text size is 0 too.
        int textSize = 3 * (screenheight / 100);
        mWheelViewYearAndMonth.TEXT_SIZE = textSize;
        mWheelViewHour.TEXT_SIZE = textSize;
        mWheelViewMinute.TEXT_SIZE = textSize;
    }

    public String getTime() {
        // Joins the selected date text, which already ends in a space, the hour adapter's text for
        // the selected row, ":", the minute and ":00". Minute index 1 therefore yields "yyyy-MM-dd
        // <hour>:30:00". mHourAdapter may have been replaced by the day wheel's scroll listener.
        String time = mRealDate.get(mWheelViewYearAndMonth.getCurrentItem())
                + mHourAdapter.getItem(mWheelViewHour.getCurrentItem()) + ":"
                + mins[mWheelViewMinute.getCurrentItem()] + ":00";
        return time;
    }

    public int screenheight;


    /**
     * Maps DAY_OF_WEEK to a weekday label. A null calendar gets the Monday label, which is also
     * the starting default.
     */
    private String getWeekDay(Calendar c) {
        String week = "周一";
        if (c == null) {
            return week;
        }
        if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周一";
        } else if (Calendar.TUESDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周二";
        } else if (Calendar.WEDNESDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周三";
        } else if (Calendar.THURSDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周四";
        } else if (Calendar.FRIDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周五";
        } else if (Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周六";
        } else if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周日";
        }
        return week;
    }


}

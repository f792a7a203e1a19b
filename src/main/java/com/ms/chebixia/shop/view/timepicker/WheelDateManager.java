/*
 * Drives a date-and-time picker made of five wheels found in the given view: year (1950 up to the
 * current year), month, day, hour and minute. initDateTimePicker must run first. It fills the
 * wheels with today's values and hides the day, hour and minute wheels when passed false. It also
 * hooks listeners so the day wheel's length follows the chosen month and year. getTime and
 * getLongTime then read the wheel positions back into a Calendar, adding the same offsets that
 * were used when the wheels were filled.
 */
package com.ms.chebixia.shop.view.timepicker;

import android.view.View;

import com.ms.chebixia.shop.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WheelDateManager {
	/**
	 * Year wheel index i stands for year START_YEAR + i. END_YEAR is read from the clock once,
	 * when the class is loaded, so the last wheel entry is that year.
	 */
	private static  int START_YEAR = 1950, END_YEAR = Calendar.getInstance().get(Calendar.YEAR);

	private WheelView wheelViewYear;
	private WheelView wheelViewMonth;
	private WheelView wheelViewDay;
	private WheelView wheelViewHour;
	private WheelView wheelViewMinute;
	private View view;
	/**
	 * Used only to size the wheel text. It must be set through setScreenheight before
	 * initDateTimePicker, since a value of 0 gives text size 0.
	 */
	private int screenheight;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getScreenheight() {
		return screenheight;
	}

	public void setScreenheight(int screenheight) {
		this.screenheight = screenheight;
	}

	public WheelDateManager(View view) {
		super();
		this.view = view;
		setView(view);
	}

	public void initDateTimePicker(boolean boo) {
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();

		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// Months with 31 and 30 days, held as 1-based strings and matched against
		// String.valueOf(month + 1). February is in neither list and falls through to the
		// leap-year test.
		String[] str = { "1", "3", "5", "7", "8", "10", "12" };
		String[] str2 = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(str);
		final List<String> list_little = Arrays.asList(str2);
		wheelViewYear = (WheelView) view.findViewById(R.id.year);
		wheelViewYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wheelViewYear.setLabel("年");// 添加文字
		// Wheel index is the offset from START_YEAR, e.g. 2024 - 1950 = 74.
		wheelViewYear.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		wheelViewMonth = (WheelView) view.findViewById(R.id.month);
		wheelViewMonth.setAdapter(new NumericWheelAdapter(1, 12));
		wheelViewMonth.setLabel("月");
		// Calendar.MONTH is already 0-based, which matches the wheel, whose index 0 shows 1.
		wheelViewMonth.setCurrentItem(month);

		wheelViewDay = (WheelView) view.findViewById(R.id.day);
		// Picks the day count for the current month. In the leap test 2000 gives 29 days, while
		// 1900 gives 28 because it divides by 100 but not by 400.
		if (list_big.contains(String.valueOf(month + 1))) {
			wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wheelViewDay.setLabel("日");
		// Day values start at 1, so the index is day - 1.
		wheelViewDay.setCurrentItem(day - 1);

		wheelViewHour = (WheelView) view.findViewById(R.id.hour);
		wheelViewMinute = (WheelView) view.findViewById(R.id.min);
		// With false, only year and month are shown, and the hour and minute wheels get no adapter
		// or position here.
		if (boo) {
			wheelViewYear.setVisibility(View.VISIBLE);
			wheelViewMonth.setVisibility(View.VISIBLE);
			wheelViewDay.setVisibility(View.VISIBLE);
			wheelViewHour.setVisibility(View.VISIBLE);
			wheelViewMinute.setVisibility(View.VISIBLE);

			wheelViewHour.setAdapter(new NumericWheelAdapter(0, 23));
			wheelViewHour.setLabel("时");
			wheelViewHour.setCurrentItem(hour);

			wheelViewMinute.setAdapter(new NumericWheelAdapter(0, 59));
			wheelViewMinute.setLabel("分");
			wheelViewMinute.setCurrentItem(min);

		} else {
			wheelViewYear.setVisibility(View.VISIBLE);
			wheelViewMonth.setVisibility(View.VISIBLE);
			wheelViewDay.setVisibility(View.GONE);
			wheelViewHour.setVisibility(View.GONE);
			wheelViewMinute.setVisibility(View.GONE);
		}
		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The new index is turned back into a year and paired with the month read from the
				// month wheel to rebuild the day range. The day then goes back to the first entry,
				// 1.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
				wheelViewDay.setCurrentItem(0);
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Same day-range choice as the year listener, but with the year taken from the
				// year wheel. The day is reset to index 0, so an old index past the new range's
				// end, such as 30 for February, is not kept.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wheelViewYear.getCurrentItem() + START_YEAR) % 4 == 0 && (wheelViewYear.getCurrentItem() + START_YEAR) % 100 != 0) || (wheelViewYear.getCurrentItem() + START_YEAR) % 400 == 0)
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
				}
				wheelViewDay.setCurrentItem(0);
			}
		};
		// Registered only after the initial positions above have been set.
		wheelViewYear.addChangingListener(wheelListener_year);
		wheelViewMonth.addChangingListener(wheelListener_month);

		// Integer division happens first: a screen height of 1920 gives 19 * 3.2 = 60.8, cut to
		// 60.
		int textSize = (int) (screenheight / 100 * 3.2);
		wheelViewDay.TEXT_SIZE = textSize;
		wheelViewMonth.TEXT_SIZE = textSize;
		wheelViewYear.TEXT_SIZE = textSize;
		wheelViewHour.TEXT_SIZE = textSize;
		wheelViewMinute.TEXT_SIZE = textSize;
	}
/**
 * 获取选择时间
 * @return
 */
	public String getTime() {
		// Fields not set below, such as seconds and milliseconds, keep the values of the moment
		// getInstance was called.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, wheelViewYear.getCurrentItem() + START_YEAR);
		calendar.set(Calendar.MONTH, wheelViewMonth.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, wheelViewDay.getCurrentItem() + 1);

		calendar.set(Calendar.HOUR_OF_DAY, wheelViewHour.getCurrentItem());
		calendar.set(Calendar.MINUTE, wheelViewMinute.getCurrentItem());

		// Gives a 14-digit string whose seconds come from the current clock, not from any wheel.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return format.format(calendar.getTime());
	}
/**
 * 将选择时间转化成日期
 * @return
 */
	public long getLongTime() {
		// Same field mapping as getTime, returned as epoch milliseconds in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, wheelViewYear.getCurrentItem() + START_YEAR);
		calendar.set(Calendar.MONTH, wheelViewMonth.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, wheelViewDay.getCurrentItem() + 1);
		calendar.set(Calendar.HOUR_OF_DAY, wheelViewHour.getCurrentItem());
		calendar.set(Calendar.MINUTE, wheelViewMinute.getCurrentItem());
		return calendar.getTimeInMillis();
	}

}

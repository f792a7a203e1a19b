/*
 * Builds an order-time picker from three wheels found in the view: one of the next seven days
 * starting with today, an hour, and a minute of 00 or 30. The constructor prepares two parallel
 * day lists, labels for display and yyyy-MM-dd prefixes for output, so a single wheel index picks
 * from both. initDateTimePicker must run before getTime. It fills the wheels and switches the hour
 * range whenever the day wheel stops scrolling.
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

public class WheelOrderTimeManager {

	private WheelView mWheelViewYearAndMonth;// 年月
	private WheelView mWheelViewHour;// 小时
	private WheelView mWheelViewMinute;// 分钟
	private NumericWheelAdapter mHourAdapter;
	private String[] mins = { "00", "30" };
	/**
	 * Hour of day when the picker was set up; today's hour choices start here.
	 */
	private int currentTime;
	private View view;
	String[] mDaysList = new String[7];
	/**
	 * Must be set before initDateTimePicker: 1920 gives 1920 / 100 * 3 = 57, and 0 gives 0.
	 */
	public int screenheight;
	List<String> mRealDate = new ArrayList<>();

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public WheelOrderTimeManager(View view) {
		super();
		this.view = view;
		initData();
		setView(view);
	}
	/**
	 * 获取7天
	 */
	public void initData() {
		for (int i = 0; i < 7; i++) {
			GregorianCalendar gc = new GregorianCalendar();
			gc.add(Calendar.DAY_OF_YEAR, i);
			String week = getWeekDay(gc);
			// The weekday text is put inside the pattern. Chinese characters are not pattern
			// letters, so they print as they are.
			SimpleDateFormat sdf = new SimpleDateFormat("M月d日 " + week, Locale.getDefault());
			mDaysList[i] = sdf.format(gc.getTime());
			// The trailing space lets getTime append the hour directly.
			SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
			mRealDate.add(sdfIn.format(gc.getTime()));
		}
		// Only the display label is replaced; mRealDate keeps the real date for index 0.
		mDaysList[0] = "今天";
	}

	/**
	 * 初始化时间选择器（包括年月日，时分）
	 * 
	 */
	public void initDateTimePicker() {
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		currentTime = h;
		mWheelViewYearAndMonth = (WheelView) view.findViewById(R.id.month);
		mWheelViewYearAndMonth.setAdapter(new ArrayWheelAdapter<String>(mDaysList));// 设置"日期"的显示数据
		mWheelViewYearAndMonth.setCurrentItem(0);// 初始化时显示的数据
		mWheelViewYearAndMonth.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Today offers hours from the setup hour to 23, e.g. only 22 and 23 when set up at
				// 22:xx; other days offer 8 to 21. The hour wheel returns to its first entry
				// because its old index may not fit the new range.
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
		mHourAdapter = new NumericWheelAdapter(currentTime, 23);
		mWheelViewHour.setAdapter(mHourAdapter);
		mWheelViewHour.setLabel("时");
		mWheelViewHour.setCurrentItem(0);// 初始化时显示的数据

		mWheelViewMinute = (WheelView) view.findViewById(R.id.min);
		mWheelViewMinute.setAdapter(new ArrayWheelAdapter<String>(mins));
		mWheelViewMinute.setLabel("分");
		mWheelViewMinute.setCurrentItem(0);// 初始化时显示的数据

		int textSize = screenheight / 100 * 3;
		mWheelViewYearAndMonth.TEXT_SIZE = textSize;
		mWheelViewHour.TEXT_SIZE = textSize;
		mWheelViewMinute.TEXT_SIZE = textSize;
	}

	public String getTime() {
		// Joins the date prefix, the hour text from whichever hour adapter is current, and the
		// minute, with seconds fixed at 00. An example result is the date prefix followed by
		// 14:30:00.
		String time = mRealDate.get(mWheelViewYearAndMonth.getCurrentItem()) + mHourAdapter.getItem(mWheelViewHour.getCurrentItem()) + ":" + mins[mWheelViewMinute.getCurrentItem()] + ":00";
		return time;
	}

	/**
	 * 返回中文星期几
	 * 
	 * @param c
	 * @return
	 */
	private String getWeekDay(Calendar c) {
		// Calendar.DAY_OF_WEEK counts 1 as Sunday through 7 as Saturday; a null calendar or any
		// other value gives 周一.
		return c == null ? "周一" : 2 == c.get(Calendar.DAY_OF_WEEK) ? "周一" : 3 == c.get(Calendar.DAY_OF_WEEK) ? "周二" : 4 == c.get(Calendar.DAY_OF_WEEK) ? "周三" : 5 == c.get(Calendar.DAY_OF_WEEK) ? "周四"
				: 6 == c.get(Calendar.DAY_OF_WEEK) ? "周五" : 7 == c.get(Calendar.DAY_OF_WEEK) ? "周六" : 1 == c.get(Calendar.DAY_OF_WEEK) ? "周日" : "周一";
	}
}

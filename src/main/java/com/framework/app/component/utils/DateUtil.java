package com.framework.app.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates given as text or as milliseconds.
 */
public final class DateUtil {

	private DateUtil() {
	}

	/** Re-formats date from fromPattern to toPattern; an unreadable date gives "". */
	public static String format(String date, String fromPattern, String toPattern) {
		if (date == null) {
			return "";
		}
		try {
			Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
		} catch (ParseException e) {
			return "";
		}
	}

	public static String getStringDate(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** Year, month, day and weekday, e.g. 2015-06-01 周一. */
	public static String get_YYMMDD_W_String(long millis) {
		return getStringDate("yyyy-MM-dd E", millis);
	}

	public static String get_YYMMDD_HH_MM_String(long millis) {
		return getStringDate("yyyy-MM-dd HH:mm", millis);
	}

	public static String get_yMdHms_String(long millis) {
		return getStringDate("yyyy-MM-dd HH:mm:ss", millis);
	}
}

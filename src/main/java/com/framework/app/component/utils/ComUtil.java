package com.framework.app.component.utils;

import java.util.regex.Pattern;

/**
 * Common checks.
 */
public final class ComUtil {

	/** A mainland mobile number: 11 digits starting with 1 and a network digit 3-9. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private ComUtil() {
	}

	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}
}

package com.lanbevio.common;

import android.content.Context;

import java.util.regex.Pattern;

public class CommonUtil {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

	/** False for null and "". */
	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	/** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
	public static boolean validateMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 6 to 16 letters or digits. */
	public static boolean validatePassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

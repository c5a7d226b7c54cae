package com.evvitor.zzwsmobile.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types in the forms: mobile numbers and passwords.
 */
public class FormCheck {
	/** 11位手机号码，以1开头 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/** 8-16位字母和数字组合，字母和数字都要有 */
	private static final Pattern PASSWORD = Pattern
			.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");

	/**
	 * 判断是否为手机号码
	 */
	public static boolean checkIsPhone(String phone) {
		// Same check as isPhone.
		return isPhone(phone);
	}

	/**
	 * 判断是否为手机号码：11位数字，以1开头
	 */
	public static boolean isPhone(String phone) {
		// Null gives false. "13812345678" matches, but a leading "+86" does not.
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 判断密码格式：8-16位，只含字母和数字，且两者都有
	 */
	public static boolean pwdTest(String password) {
		// Null gives false. "abcd1234" passes, while "12345678", "abcdefgh" and anything with
		// other symbols fail.
		return password != null && PASSWORD.matcher(password).matches();
	}
}

package com.brameria.library.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class Verification {

	/** 中国大陆手机号：1 开头的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 密码：6-25 位，数字和字母组合（两者都要有） */
	private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,25}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isPasswordOk(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isEmailVerify(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}

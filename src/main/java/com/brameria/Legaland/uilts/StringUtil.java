package com.brameria.Legaland.uilts;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNullOrEmpty(str);
	}

	/** null 时返回空串 */
	public static String getNotNullString(String str) {
		return str == null ? "" : str;
	}
}

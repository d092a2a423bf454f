package com.brameria.Legaland.uilts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/** "yyyy-MM-dd HH:mm" 格式的时间转为毫秒（后面多出的秒数忽略） */
	public static long getMillisecondsFromyyyy_MM_dd_HHmm(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
	}
}

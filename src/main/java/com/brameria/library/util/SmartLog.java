package com.brameria.library.util;

import android.util.Log;

import com.brameria.Legaland.Constants;

/**
 * 日志工具，只在 Constants.DEBUG 时输出
 */
public class SmartLog {

	public static void i(String tag, String msg) {
		if (Constants.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg, Throwable e) {
		if (Constants.DEBUG) {
			Log.w(tag, String.valueOf(msg), e);
		}
	}
}

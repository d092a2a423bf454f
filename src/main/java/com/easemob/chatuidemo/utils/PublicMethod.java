package com.easemob.chatuidemo.utils;

import android.content.Context;

import com.brameria.library.util.DensityUtil;

/**
 * 公用方法
 */
public class PublicMethod {

	/** dp 转为像素 */
	public static int dip2px(Context context, int dip) {
		return DensityUtil.dpToPx(context, dip);
	}
}

package com.easemob.chatuidemo.utils;

import android.content.Context;

/**
 * 公用方法
 */
public class PublicMethod {

	/** dp 转为像素 */
	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}

package com.brameria.Legaland.mine.utils;

import android.content.Context;

import com.brameria.library.util.DensityUtil;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {

	/** 屏幕宽度（px） */
	public static int getScreenWidth(Context context) {
		return DensityUtil.getWidth(context);
	}

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dpToPx(context, dpValue);
	}
}

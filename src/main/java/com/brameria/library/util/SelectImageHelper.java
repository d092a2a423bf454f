package com.brameria.library.util;

import android.app.Activity;

/**
 * 为界面选取图片的帮助类；拍照、相册选取由 XiuGaiTouXiangUtil 完成，这里只记住所属界面
 */
public class SelectImageHelper {

	private Activity activity;

	public SelectImageHelper(Activity activity) {
		this.activity = activity;
	}
}

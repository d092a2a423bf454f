package com.brameria.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发布页选图用的 GridView，同样按全部内容的高度测量
 */
public class MyGridView extends CustomGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

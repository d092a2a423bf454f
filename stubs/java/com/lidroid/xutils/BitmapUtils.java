/*
 * Stand-in for xUtils 2 BitmapUtils: the app only creates one and never displays through it.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}
}

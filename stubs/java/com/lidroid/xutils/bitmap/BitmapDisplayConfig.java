/*
 * Stand-in for xUtils 2 BitmapDisplayConfig: the display settings the app sets; nothing displays through
 * BitmapUtils, so they are not kept.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

	public void setLoadingDrawable(Drawable loadingDrawable) {
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
	}

	public void setShowOriginal(boolean showOriginal) {
	}
}

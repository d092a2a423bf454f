/*
 * Stand-in for Umeng social UMImage: an image to share, given as a drawable resource; the chooser share carries
 * only text, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}

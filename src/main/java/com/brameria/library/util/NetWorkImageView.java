package com.brameria.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载网络图片的 ImageView：先显示默认图，再用 ImageLoader 加载地址中的图片
 */
public class NetWorkImageView extends ImageView {

	public NetWorkImageView(Context context) {
		super(context);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadBitmap(String url, int defaultRes) {
		loadBitmap(url, defaultRes, true);
	}

	/**
	 * @param cache 是否缓存到内存和磁盘
	 */
	public void loadBitmap(String url, int defaultRes, boolean cache) {
		setImageResource(defaultRes);
		if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(cache).cacheOnDisk(cache).build();
		ImageLoader.getInstance().displayImage(url, this, options);
	}
}

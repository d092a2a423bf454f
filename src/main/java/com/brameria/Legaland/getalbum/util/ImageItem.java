package com.brameria.Legaland.getalbum.util;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 相册里的一张图片
 */
public class ImageItem {
	public String imageId;
	/** 系统缩略图路径，可能为空 */
	public String thumbnailPath;
	public String imagePath;
	private Bitmap bitmap;

	/**
	 * 拍照得到的图片直接带着位图；相册里的图片第一次用到时按路径缩小解码
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

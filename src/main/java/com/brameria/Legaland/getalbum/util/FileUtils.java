package com.brameria.Legaland.getalbum.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照和上传前压缩的图片存放在 SD 卡的 Legaland/photo/ 目录
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/Legaland/photo/";

	/**
	 * 以 JPEG 保存为 picName.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Closes c, if any, and only logs a failure. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 目录下某个文件的完整路径
	 */
	public static String getImagePath(String fileName) {
		return SDPATH + fileName;
	}
}

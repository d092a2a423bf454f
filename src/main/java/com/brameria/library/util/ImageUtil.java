package com.brameria.library.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片上传：图片先落成文件，再交给 HttpUtil 的对应上传方法
 */
public class ImageUtil {

	/** 上传头像、执业证等图片文件（表单字段 UIID，文件字段 file） */
	public static String uploadImageFile(String url, String uiid, String path) throws Exception {
		return HttpUtil.uploadFile(url, uiid, path);
	}

	/** 上传二维码图片：先写成临时 PNG 文件，上传后删除 */
	public static String uploadBitmap(String url, String uiid, String GBID, String QCode, Bitmap bitmap,
			String type) throws Exception {
		File file = File.createTempFile("qrcode", ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return HttpUtil.uploadBitmap(url, uiid, GBID, QCode, file.getAbsolutePath(), type);
		} finally {
			file.delete();
		}
	}

	/** 带群头像创建群 */
	public static String createGroup(String CaseProvince, String CaseCity, String url, String type, String uiid,
			String groupName, String size, String FIID, String user, String path) throws Exception {
		return HttpUtil.uploadFileForGroup(CaseProvince, CaseCity, url, type, uiid, groupName, size, FIID, user,
				path);
	}
}

package com.brameria.Legaland.mine.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brameria.Legaland.R;
import com.brameria.Legaland.uilts.TurnToActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 修改头像（及上传照片）的工具：弹出"拍照/从相册选择"，拍照的请求码为 101，相册为 102；
 * 在 onActivityResult 中用 doResult 取得选中的图片文件，之后由调用方裁剪（请求码 103）
 */
public class XiuGaiTouXiangUtil {
	/** 拍照、相册图片和裁剪结果存放的目录 */
	public static File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "Legaland/photo");
	public static final int REQUEST_CAMERA = 101;
	public static final int REQUEST_ALBUM = 102;

	private static XiuGaiTouXiangUtil instance;
	private Activity activity;
	// 拍照时相机写入的文件
	private File cameraFile;

	private XiuGaiTouXiangUtil() {
	}

	public static XiuGaiTouXiangUtil getInstance(Activity activity) {
		if (instance == null) {
			instance = new XiuGaiTouXiangUtil();
		}
		instance.activity = activity;
		return instance;
	}

	/** 选择拍照或相册 */
	public void showPaiZhaoAlertDialog(final Activity activity) {
		this.activity = activity;
		String[] items = new String[] { activity.getString(R.string.dl_msg_take_photo),
				activity.getString(R.string.dl_msg_local_upload) };
		new AlertDialog.Builder(activity).setTitle(R.string.dl_title_upload_photo)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							takePhoto(activity);
						} else {
							TurnToActivityUtils.turnToChoosePict(activity, REQUEST_ALBUM);
						}
					}
				}).setNegativeButton(R.string.dl_cancel, null).show();
	}

	private void takePhoto(Activity activity) {
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		cameraFile = new File(PHOTO_DIR, newName());
		try {
			TurnToActivityUtils.turnToCamera(activity, cameraFile, REQUEST_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理拍照或相册的返回。
	 * 
	 * @return 图片文件；取消、没有数据或读取失败时返回 null
	 */
	public File doResult(int requestCode, Intent data, Object extra) {
		if (requestCode == REQUEST_CAMERA) {
			File file = cameraFile;
			cameraFile = null;
			// 取消拍照时相机不会写入文件
			return file != null && file.exists() && file.length() > 0 ? file : null;
		}
		if (requestCode == REQUEST_ALBUM) {
			if (data == null || data.getData() == null) {
				return null;
			}
			Uri uri = data.getData();
			if ("file".equals(uri.getScheme())) {
				File file = new File(uri.getPath());
				return file.exists() ? file : null;
			}
			// content:// 的图片复制到 PHOTO_DIR 中，裁剪和上传都用这个文件
			try {
				if (!PHOTO_DIR.exists()) {
					PHOTO_DIR.mkdirs();
				}
				File file = new File(PHOTO_DIR, newName());
				InputStream in = activity.getContentResolver().openInputStream(uri);
				if (in == null) {
					return null;
				}
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				return file.length() > 0 ? file : null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	private static String newName() {
		return UUID.randomUUID().toString().replace("-", "") + ".jpg";
	}
}

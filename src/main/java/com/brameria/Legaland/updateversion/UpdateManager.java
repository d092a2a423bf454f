package com.brameria.Legaland.updateversion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.getalbum.util.FileUtils;
import com.brameria.Legaland.mine.bean.VersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 类描述：版本更新。服务端版本号比安装的版本号大时弹框提示，确认后下载 FMURI 指向的安装包，下载完交给系统安装
 * 
 */
public class UpdateManager {
	private Context mContext;
	private VersionBean versionBean;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	// 取消下载
	private volatile boolean cancelUpdate = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, VersionBean versionBean) {
		this.mContext = context;
		this.versionBean = versionBean;
	}

	/**
	 * 检查更新
	 * 
	 * @param isAuto
	 *            true：启动时的自动检查，不需要更新时什么也不提示；false：手动检查
	 */
	public void checkUpdate(boolean isAuto) {
		if (isUpdate()) {
			showNoticeDialog();
		} else if (!isAuto) {
			Toast.makeText(mContext, versionBean == null ? "获取版本信息失败" : "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	/** 服务端的版本号是否比安装的大 */
	private boolean isUpdate() {
		if (versionBean == null || versionBean.FMURI == null || versionBean.FMURI.length() == 0) {
			return false;
		}
		try {
			int serverCode = Integer.parseInt(versionBean.VersionCode.trim());
			int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			return serverCode > versionCode;
		} catch (Exception e) {
			// 版本号不是数字时按服务端的更新状态
			return "1".equals(versionBean.IsNeedUpdate);
		}
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle("发现新版本 " + versionBean.VersionName)
				.setMessage(versionBean.VersionDes)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle("正在更新").setView(v)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				}).create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	/** 在子线程中下载安装包 */
	private void downloadApk() {
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		String name = versionBean.FMURI.substring(versionBean.FMURI.lastIndexOf('/') + 1);
		final File apkFile = new File(dir, name.endsWith(".apk") ? name : "Legaland.apk");
		boolean ok = false;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(versionBean.FMURI).openConnection();
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int length = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[8192];
				int count = 0, numread;
				while (!cancelUpdate && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						final int progress = (int) (count * 100L / length);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
				}
				fos.close();
				is.close();
				ok = !cancelUpdate;
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(is);
			if (conn != null) conn.disconnect();
		}
		final boolean downloaded = ok;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDownloadDialog.dismiss();
				if (downloaded) {
					installApk(apkFile);
				} else if (!cancelUpdate) {
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 交给系统安装 */
	private void installApk(File apkFile) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}

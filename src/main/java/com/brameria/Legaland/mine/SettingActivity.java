/*
 * Settings screen that sends taps to sub-screens and handles logout, chat-history deletion and
 * image-cache clearing. init binds the views and fills the cache-size label through setFileSize
 * without clearing anything. setFileSize adds to the list, listFile and fileSize fields on each
 * call. It uses getFolderSize for byte totals and deleteFile to empty the disk cache folder.
 * Logout first resets local state, the gesture lock and push, then asks the chat SDK helper to log
 * out, and opens LoginActivity only from its success callback.
 */
package com.brameria.Legaland.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.mine.unlockview.LockPatternUtils;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 类描述：设置Activity
 */
public class SettingActivity extends BaseActivity {
	private TextView tv_msg_notice, tv_pattern_lock, tv_clear_all_cache, tv_modify_psw;

	private Button btn_logout;

	private Intent intent;

	/**
	 * Held in a field because its own button listeners dismiss it, and those listeners are created
	 * before create() returns the dialog.
	 */
	AlertDialog dialog1;
	private List<String> list = new ArrayList<String>();
	private List<File> listFile = new ArrayList<File>();
	/**
	 * Running cache total in megabytes; setFileSize only adds to it, so callers reset it before
	 * counting again.
	 */
	private Double fileSize = 0.0;

	private TextView tv_cachesize;
	CommonTopBar commonTopBar;

	@Override
	public void setContentView() {
		setContentView(R.layout.setting_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("设置");
		tv_msg_notice = (TextView) findViewById(R.id.tv_msg_notice);
		tv_modify_psw = (TextView) findViewById(R.id.tv_modify_psw);
		tv_pattern_lock = (TextView) findViewById(R.id.tv_pattern_lock);
		tv_clear_all_cache = (TextView) findViewById(R.id.tv_clear_all_cache);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		tv_cachesize = (TextView) findViewById(R.id.tv_cachesize);
		findViewById(R.id.ll_clear_cache).setOnClickListener(this);
		findViewById(R.id.tv_modify_phonenumber).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
		// Passing false measures and shows the current cache size without clearing it.
		setFileSize(tv_cachesize, false);
		tv_msg_notice.setOnClickListener(this);
		tv_modify_psw.setOnClickListener(this);
		tv_clear_all_cache.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		tv_pattern_lock.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出当前帐号
		case R.id.btn_logout:
			// 清理缓存的图片
			DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
			diskCache.clear();
			LegalandApplication.closeActivity();
			// 取消手势密码
			LockPatternUtils.getLockPatternUtils(this).clearLock();
			localCache.saveUnReadMsgCount(0);
			// 设置首次手势开关
			localCache.saveIsFirstSetPatternLock(true);
			// 关闭手势开关
			localCache.saveIsPatternLockOpen(false);
			// 设置首次进入工作台开关
			localCache.saveIsFirstToCreate(true);
			// Keeps the stored username but blanks the password.
			localCache.saveUsernameAndPassword(localCache.getUsername(), "");
			if (!JPushInterface.isPushStopped(LegalandApplication.application)) {
				// 如果推送未停止则停止
				JPushInterface.stopPush(LegalandApplication.application);
			}
			// Runs after all local cleanup; only its success callback leaves this screen.
			logout();
			break;

		// 消息通知
		case R.id.tv_msg_notice:
			intent = new Intent(this, NewMessageNoticeActivity.class);
			startActivity(intent);
			break;

		// 修改密码
		case R.id.tv_modify_psw:
			intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_modify_phonenumber:
			TurnToActivityUtils.TurnToNormalActivity(this, PhoneNumberModifyactivity.class, null);
			break;
		// 设置安全锁
		case R.id.tv_pattern_lock:
			intent = new Intent(this, SetPatternLockActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(this, "50003");
			break;
		// 清除聊天记录
		case R.id.tv_clear_all_cache:
			// Every conversation held by the chat SDK is deleted, and only after the user
			// confirms.
			dialog1 = new AlertDialog.Builder(this).setTitle("删除聊天记录").setMessage("是否删除所有聊天记录？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog1.dismiss();
						}
					}).setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog1.dismiss();
							EMChatManager.getInstance().deleteAllConversation();
							ToastUtil.show(SettingActivity.this, "清除成功");
						}
					}).create();
			dialog1.show();
			break;
		// 存储中清除
		case R.id.ll_clear_cache:
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("是否删除所有缓存信息？").setMessage("缓存信息使您可以快速的浏览，而且节省流量！")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// 清除缓存
							ImageLoader.getInstance().clearDiskCache();
							ImageLoader.getInstance().clearMemoryCache();
							// setFileSize adds to list, listFile and fileSize rather than replacing
							// them, so all are reset first or the old total would be counted again.
							list.clear();
							listFile.clear();
							fileSize = 0.0;
							setFileSize(tv_cachesize, true);
							ToastUtil.show(SettingActivity.this, "清理成功");
						}

					}).create();
			dialog.show();
			break;
		case R.id.ll_about:
			TurnToActivityUtils.TurnToNormalActivity(this, AboutActivity.class, null);
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * void 方法描述：退出登录
	 */
	void logout() {
		// Both callbacks go through runOnUiThread before starting an activity or showing a toast.
		// On error the user stays on this screen, and the local state reset in onClick stays
		// reset.
		DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						intent = new Intent(SettingActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SettingActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * 
	 * void 方法描述：获取文件大小
	 * 
	 */

	private void setFileSize(TextView tv_filesize, boolean b) {
		MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		// When b is true, both image caches are emptied before any measuring, so the total
		// reflects what remains afterwards.
		if (b) {
			// 清除缓存
			memoryCache.clear();
			diskCache.clear();
		}
		// Memory cache keys are taken as file paths, and only paths that exist on disk add to the
		// total.
		Collection<String> keys = memoryCache.keys();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String next = iterator.next();
			list.add(next);
		}
		// 跟据地址，得到文件
		for (int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i));
			listFile.add(file);
		}
		// 计算文件大小
		for (int i = 0; i < listFile.size(); i++) {
			if (listFile.get(i).exists()) {
				// getFolderSize returns bytes, and dividing by 1048576 gives megabytes; for
				// example, 3,145,728 bytes becomes 3.0.
				double size = getFolderSize(listFile.get(i)) / (1024 * 1024);
				fileSize += size;
			}
		}
		// 磁盘缓存目录
		File directory = diskCache.getDirectory();
		// If the disk cache folder is missing, the label shows 0.00M even when memory-cache files
		// were counted.
		if (directory.exists()) {
			// 删除磁盘缓存目录下的图片
			if (b) {
				deleteFile(directory);
				// Measured after deleteFile, so only files it left behind add to the total.
				double size = getFolderSize(directory) / (1024 * 1024);
				fileSize += size;
				// The pattern prints at least one integer digit and exactly two decimals; for
				// example, 2.5 becomes "2.50", then "M" is appended.
				DecimalFormat df1 = new DecimalFormat("#####0.00");
				tv_filesize.setText(df1.format(fileSize) + "M");
			}
			// 只是加载文件，不清理缓存
			else {
				double size = getFolderSize(directory) / (1024 * 1024);
				fileSize += size;
				DecimalFormat df1 = new DecimalFormat("#####0.00");
				tv_filesize.setText(df1.format(fileSize) + "M");
			}
		} else {
			// 没有图片，不删除文件
			tv_filesize.setText("0.00M");
		}
	}

	/** * 获取指定文件夹内所有文件大小的和 * @param file file File对象 * @return file的所有大小 */

	public static double getFolderSize(java.io.File file) {
		double size = 0;
		java.io.File[] fileList = file.listFiles();
		if (fileList == null) {
			// listFiles gives null for a plain file or an unreadable folder: a file returns its
			// length and a folder returns 0.
			return file.isDirectory() ? 0 : file.length();
		}
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				// Subfolders recurse, so the result is the byte total of every file at any depth.
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/** * 递归删除文件和文件夹 * @param file 要删除的根目录 */

	private void deleteFile(File file) {
		// Files are deleted one by one through recursion. Folders are walked but not removed, and
		// a missing path is ignored.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
		}
	}
}

package com.brameria.library.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.library.util.DensityUtil;
import com.brameria.library.util.HttpUtil;

import java.util.List;

/**
 * 所有界面的基类：先 setContentView() 再 init()，并提供加载框、提示、屏幕尺寸等常用方法
 */
public abstract class BaseActivity extends FragmentActivity implements IActivity {

	public final String TAG = getClass().getSimpleName();

	public LocalCache localCache;

	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView() 中就会用到缓存，必须先取得
		localCache = LocalCache.getInstance(this);
		LegalandApplication.unDestroyActivityList.add(this);
		setContentView();
		init();
	}

	@Override
	protected void onDestroy() {
		LegalandApplication.unDestroyActivityList.remove(this);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	/** 显示加载框 */
	public void showDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = createLoadingDialog(BaseActivity.this);
				}
				if (progressDialog instanceof ProgressDialog) {
					((ProgressDialog) progressDialog).setMessage(msg);
				}
				progressDialog.show();
			}
		});
	}

	/** 关闭加载框，可在任意线程调用，没有加载框时什么也不做 */
	public void dissMissDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/** 作为 TabActivity 的子页面时，对话框要挂在父界面上 */
	public Dialog createLoadingDialog(Context context) {
		if (context == this && getParent() != null) {
			context = getParent();
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void showTost(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public int getScreenWidth() {
		return DensityUtil.getWidth(this);
	}

	public int getScreenHeight() {
		return DensityUtil.getHeight(this);
	}

	/** 修改控件已有的宽高 */
	public void setLayoutParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	/** 手机网络或 WiFi 是否已连接 */
	public boolean getIsNetworkInfoOk(Context context) {
		return HttpUtil.getIsNetworkInfoOk();
	}

	/** 隐藏软键盘 */
	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus == null) {
			focus = getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** 本应用是否已不在前台（如切到了桌面或相机） */
	public boolean isApplicationBroughtToBackground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == Process.myPid()) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/** 标题栏返回（布局中 android:onClick="back"） */
	public void back(View view) {
		finish();
	}

	/** 标题栏标题 */
	public void setTitle(String title) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (tv_title != null) {
			tv_title.setText(title);
		} else {
			super.setTitle(title);
		}
	}

	/** 标题栏右侧文字（tv_del），点击交给 onClick */
	public void setRightText(int visibility, String text) {
		TextView tv_right = (TextView) findViewById(R.id.tv_del);
		if (tv_right != null) {
			tv_right.setVisibility(visibility);
			tv_right.setText(text);
			tv_right.setOnClickListener(this);
		}
	}
}

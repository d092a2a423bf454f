/*
 * Shows and changes whether the gesture lock is on. init copies the saved on/off flag from
 * localCache into the toggle, then handles toggle changes. Turning the toggle on before any
 * pattern has been set opens UnlockGesturePasswordActivity instead of saving the flag; any other
 * change saves the flag directly. A receiver for the "updateLock" broadcast is registered in init
 * and unregistered in onDestroy, and it switches the toggle off from outside this screen. The
 * modify entry opens the pattern screen only when a saved pattern exists.
 */
package com.brameria.Legaland.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.pattern.UnlockGesturePasswordActivity;
import com.brameria.Legaland.mine.unlockview.LockPatternUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.zcw.togglebutton.ToggleButton;

/**
 * 
 * 类描述：打开或关闭安全锁的Activity
 * 
 */
public class SetPatternLockActivity extends BaseActivity {
	private CommonTopBar commonTopBar;
	private ToggleButton switchButton;
	private TextView tv_open_lock, tv_modify_lock;
	/**
	 * Kept as a field so that onDestroy can unregister the same instance that init registered.
	 */
	UpdateLock updateLock;

	@Override
	public void setContentView() {
		setContentView(R.layout.set_pattern_lock_activity);
	}

	public void init() {
		updateLock = new UpdateLock();
		IntentFilter intentFilter = new IntentFilter("updateLock");
		registerReceiver(updateLock, intentFilter);
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("安全锁");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		tv_open_lock = (TextView) findViewById(R.id.tv_open_lock);
		switchButton = (ToggleButton) findViewById(R.id.switchButton);
		tv_modify_lock = (TextView) findViewById(R.id.tv_modify_lock);
		tv_open_lock.setOnClickListener(this);
		tv_modify_lock.setOnClickListener(this);
		// The listener is attached only after this initial state is set, so restoring the saved
		// flag does not run onToggle.
		boolean isPatternLockOpen = localCache.getIsPatternLockOpen();
		if (isPatternLockOpen) {
			switchButton.setToggleOn();
		} else {
			switchButton.setToggleOff();
		}
		switchButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// 判断是否是首次设置安全锁
				boolean isFirstSetPatternLock = localCache.getIsFirstSetPatternLock();
				if (on) {
					// On the first-setup path the open flag is not written here.
					if (isFirstSetPatternLock) {
						Intent intent = new Intent(SetPatternLockActivity.this, UnlockGesturePasswordActivity.class);
						startActivity(intent);
					} else {
						// 打开安全锁的开关
						localCache.saveIsPatternLockOpen(true);
					}
				} else {
					localCache.saveIsPatternLockOpen(false);
				}
			}
		});
	}

	class UpdateLock extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			switchButton.setToggleOff();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateLock);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 修改安全锁
		case R.id.tv_modify_lock:
			// 判断是否有设置安全锁
			if (LockPatternUtils.getLockPatternUtils(this).savedPatternExists()) {
				Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
				// The "lockScreen" extra is set only on this modify path; the toggle path starts
				// the same activity without it.
				intent.putExtra("lockScreen", true);
				startActivity(intent);

			} else {
				showTost("您还没有设置安全锁");
			}
			break;
		default:
			break;
		}

	}
}

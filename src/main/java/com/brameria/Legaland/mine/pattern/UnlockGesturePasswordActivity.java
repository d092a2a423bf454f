package com.brameria.Legaland.mine.pattern;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.ModifyPatternLockActivity;
import com.brameria.Legaland.mine.unlockview.LockPatternUtils;
import com.brameria.Legaland.mine.unlockview.LockPatternView;
import com.brameria.library.activity.BaseActivity;

import java.util.List;

/**
 * 
 * 类描述：手势密码解锁界面
 * 
 * "fromBase"=true：回到应用时的解锁，返回键不能绕过；
 * "lockScreen"=true：修改手势密码，先验证旧图案，再进入设置界面；
 * 没有参数：首次打开安全锁，已有图案时验证后打开，没有图案时（第一次先看引导页）进入设置界面。
 * 
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	private TextView gesturepwd_unlock_text;
	private TextView gesturepwd_unlock_forget;
	private LockPatternView gesturepwd_unlock_lockview;
	private LockPatternUtils lockPatternUtils;
	private boolean fromBase;
	private boolean lockScreen;
	// 没有图案时显示引导页
	private boolean showGuide;
	// 输错的次数
	private int failedCount = 0;
	private CountDownTimer countDownTimer;
	// 解锁成功或已转到设置界面
	private boolean done = false;

	@Override
	public void setContentView() {
		fromBase = getIntent().getBooleanExtra("fromBase", false);
		lockScreen = getIntent().getBooleanExtra("lockScreen", false);
		lockPatternUtils = LockPatternUtils.getLockPatternUtils(this);
		if (!lockPatternUtils.savedPatternExists() && !fromBase && !lockScreen) {
			// 还没有图案，只能去设置；第一次设置时先显示引导页
			if (localCache.getIsFirstToCreate()) {
				showGuide = true;
				setContentView(R.layout.gesturepassword_guide);
			} else {
				toCreate();
			}
			return;
		}
		setContentView(R.layout.gesturepassword_unlock);
	}

	@Override
	public void init() {
		if (showGuide) {
			findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(this);
			return;
		}
		if (done) {
			return;
		}
		gesturepwd_unlock_text = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		gesturepwd_unlock_lockview = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		gesturepwd_unlock_lockview.setOnPatternListener(this);
		gesturepwd_unlock_forget.setOnClickListener(this);
		gesturepwd_unlock_text.setText("请绘制手势密码");
	}

	/** 进入设置手势密码的界面，并关闭本界面 */
	private void toCreate() {
		done = true;
		localCache.saveIsFirstToCreate(false);
		startActivity(new Intent(this, CreateGesturePasswordActivity.class));
		finish();
	}

	@Override
	public void onPatternStart() {
		gesturepwd_unlock_text.setText(R.string.lockpattern_recording_inprogress);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (lockPatternUtils.checkPattern(pattern)) {
			if (lockScreen) {
				// 旧图案正确，去设置新图案
				toCreate();
				return;
			}
			if (!fromBase) {
				// 首次打开安全锁，图案已存在，直接打开
				localCache.saveIsPatternLockOpen(true);
				localCache.saveIsFirstSetPatternLock(false);
			}
			done = true;
			finish();
			return;
		}
		failedCount++;
		gesturepwd_unlock_lockview.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		int left = LockPatternUtils.FAILED_ATTEMPTS_BEFORE_TIMEOUT - failedCount;
		if (left > 0) {
			gesturepwd_unlock_text.setText("密码错误，还可以再输入" + left + "次");
		} else {
			// 连续输错，30 秒内不能再输入
			gesturepwd_unlock_lockview.setInputEnabled(false);
			countDownTimer = new CountDownTimer(30 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					gesturepwd_unlock_text.setText("输错次数过多，请" + (millisUntilFinished / 1000 + 1) + "秒后再试");
				}

				@Override
				public void onFinish() {
					failedCount = 0;
					gesturepwd_unlock_lockview.clearPattern();
					gesturepwd_unlock_lockview.setInputEnabled(true);
					gesturepwd_unlock_text.setText("请绘制手势密码");
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_guide_btn:
			toCreate();
			break;
		case R.id.gesturepwd_unlock_forget:
			// 忘记手势密码：验证登录密码后重新设置
			startActivity(new Intent(this, ModifyPatternLockActivity.class));
			if (!fromBase) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (fromBase) {
			// 解锁界面不能用返回键跳过，退到后台
			moveTaskToBack(true);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// 首次打开安全锁时中途放弃，让安全锁开关回到关闭状态
		if (!done && !fromBase && !lockScreen && !localCache.getIsPatternLockOpen()) {
			sendBroadcast(new Intent("updateLock"));
		}
	}
}

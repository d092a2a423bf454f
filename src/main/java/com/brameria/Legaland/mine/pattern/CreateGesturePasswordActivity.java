package com.brameria.Legaland.mine.pattern;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.unlockview.LockPatternUtils;
import com.brameria.Legaland.mine.unlockview.LockPatternView;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

import java.util.List;

/**
 * 
 * 类描述：设置手势密码，先绘制一次，再绘制一次确认，两次一致后保存并打开安全锁
 * 
 */
public class CreateGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	private CommonTopBar commonTopBar;
	private TextView gesturepwd_create_text;
	private LockPatternView gesturepwd_create_lockview;
	private Button gesturepwd_create_retry;
	// 第一次绘制的图案，为 null 时表示还在第一步
	private List<LockPatternView.Cell> firstPattern;
	private boolean saved = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.gesturepassword_create);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		// 从"忘记手势密码"进来的是重新设置
		commonTopBar.setTitle(getIntent().getBooleanExtra("toCreateForForget", false) ? "重设手势密码" : "设置手势密码");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		gesturepwd_create_text = (TextView) findViewById(R.id.gesturepwd_create_text);
		gesturepwd_create_lockview = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		gesturepwd_create_retry = (Button) findViewById(R.id.gesturepwd_create_retry);
		gesturepwd_create_lockview.setOnPatternListener(this);
		gesturepwd_create_retry.setOnClickListener(this);
		restart();
	}

	/** 回到第一步 */
	private void restart() {
		firstPattern = null;
		gesturepwd_create_lockview.clearPattern();
		gesturepwd_create_text.setText(R.string.lockpattern_recording_intro_header);
		gesturepwd_create_retry.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPatternStart() {
		gesturepwd_create_text.setText(R.string.lockpattern_recording_inprogress);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (firstPattern == null) {
			if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
				gesturepwd_create_lockview.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				gesturepwd_create_text.setText(R.string.lockpattern_recording_incorrect_too_short);
				return;
			}
			firstPattern = pattern;
			gesturepwd_create_lockview.clearPattern();
			gesturepwd_create_text.setText(R.string.lockpattern_need_to_confirm);
			gesturepwd_create_retry.setVisibility(View.VISIBLE);
		} else if (firstPattern.equals(pattern)) {
			LockPatternUtils.getLockPatternUtils(this).saveLockPattern(pattern);
			localCache.saveIsPatternLockOpen(true);
			localCache.saveIsFirstSetPatternLock(false);
			saved = true;
			showTost(getString(R.string.lockpattern_pattern_confirmed_header));
			finish();
		} else {
			gesturepwd_create_lockview.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			gesturepwd_create_text.setText("与第一次绘制的不一致，请重新绘制");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_create_retry:
			restart();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 没有设置成功就离开，且安全锁并没有打开：让安全锁开关回到关闭状态
		if (!saved && !localCache.getIsPatternLockOpen()) {
			sendBroadcast(new Intent("updateLock"));
		}
	}
}

package com.easemob.chatuidemo.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;

/**
 * 确认对话框（以对话框样式显示的界面）：extra msg 为提示内容，cancel 为是否有取消按钮，
 * titleIsCancel 为是否不显示标题；确定返回 RESULT_OK
 */
public class AlertDialog extends BaseActivity {

	@Override
	public void setContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
	}

	@Override
	public void init() {
		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			findViewById(R.id.tv_title).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_msg)).setText(getIntent().getStringExtra("msg"));
		View cancel = findViewById(R.id.tv_cancel);
		cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_commit) {
			setResult(RESULT_OK);
		}
		finish();
	}
}

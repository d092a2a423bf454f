/*
 * Lets a logged-in user change the account password: a tap on the finish button runs modify, which
 * checks the three fields against the cached password and local rules before sending the change.
 * On success it opens LoginActivity with a fromMine flag and closes itself, so the user signs in
 * again. On failure it shows the task's result message and stays open.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.task.ModifyPasswordTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.CommonTopBar;

public class ModifyPasswordActivity extends BaseActivity {

	CommonTopBar commonTopBar;
	/**
	 * Used only for the LoginActivity launch after a successful change.
	 */
	private Intent intent;
	private Button btn_finish;
	private EditText et_old_psw;
	private EditText et_new_psw;
	private EditText et_confirm_psw;

	@Override
	public void setContentView() {
		setContentView(R.layout.modify_psw_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("修改密码");
		commonTopBar.setLeftImage(R.drawable.back);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_confirm_psw = (EditText) findViewById(R.id.et_confirm_psw);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			modify();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each showing one toast: empty old
	 * password, old password not matching the cached one, new password under 6 or over 25
	 * characters, new password rejected by Verification, then a confirmation mismatch. All inputs
	 * are trimmed first, so " abc123 " counts as 6 characters and passes the length checks, while
	 * "abc12" stops at the under-6 check.
	 */
	private void modify() {
		String oldpsw = et_old_psw.getText().toString().trim();
		String newpsw = et_new_psw.getText().toString().trim();
		String confirmpsw = et_confirm_psw.getText().toString().trim();
		if (TextUtils.isEmpty(oldpsw)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!oldpsw.equals(localCache.getPassword())) {
			Toast.makeText(this, "您输的密码有误", Toast.LENGTH_SHORT).show();
		} else if (newpsw.length() < 6) {
			Toast.makeText(this, "密码长度不能小于6位！", Toast.LENGTH_SHORT).show();
		} else if (newpsw.length() > 25) {
			Toast.makeText(this, "密码长度不能大于25位！", Toast.LENGTH_SHORT).show();
		} else if (!Verification.isPasswordOk(newpsw)) {
			Toast.makeText(this, "密码为6~25位的数组和字母组合!", Toast.LENGTH_SHORT).show();
		} else if (!newpsw.equals(confirmpsw)) {
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else {
			String uiid = LocalCache.getInstance(this).getUIID();
			new ModifyPasswordTask(newpsw, oldpsw, uiid) {
				// Held inside the anonymous task so the dialog opened in onPreExecute is the same
				// one dismissed in onPostExecute.
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(ModifyPasswordActivity.this);
					dialog.setMessage("提交中");
					dialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					// Any result code other than 10000 counts as failure.
					if (getResultCode() != 10000) {
						ToastUtil.show(ModifyPasswordActivity.this, getResultMessage());
						return;
					}
					ToastUtil.show(ModifyPasswordActivity.this, "修改成功");
					intent = new Intent(ModifyPasswordActivity.this,
							LoginActivity.class);
					intent.putExtra("fromMine", true);
					startActivity(intent);
					finish();
				}

			}.run();
		}
	}
}

/*
 * Second step of password recovery. It takes the phone number passed from step one, validates the
 * new password and its confirmation, and submits both through FindPswTask. On result code 10000 it
 * opens LoginActivity and finishes; any other code shows the server message and stays on this
 * screen.
 */
package com.brameria.Legaland.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.task.FindPswTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.CommonTopBar;

/**
 * 输入新密码和确认新密码页面
 */
public class ForgetPswStepTwoActivity extends BaseActivity {

	private EditText et_new_psw;//新密码
	private EditText et_confirm;//确认密码
	private Button btn_finish;//完成按钮
	private String phoneNumber;//手机号码
	private String newPsw;//新密码
	private String confirmPsw;//确认新密码
	private Intent intent;
	CommonTopBar commonTopBar;
	@Override
	public void setContentView() {
		setContentView(R.layout.forget_psw_steptwo_activity);
	}

	@Override
	public void init() {
		// Phone from step one's "phone" extra, or null if the extra is absent.
		phoneNumber = getIntent().getStringExtra("phone");
		commonTopBar=(CommonTopBar) findViewById(R.id.common_top_bar);	//登录头部栏控件
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle(getString(R.string.login_forget_psw));
		commonTopBar.setLeftImage(R.drawable.back);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			// Checks run in order, and the first failure shows a toast: empty, shorter than 6,
			// longer than 25, Verification.isPasswordOk, empty confirmation, then equality. For
			// example, "abc" stops at the length check and never reaches the format check.
			newPsw = et_new_psw.getText().toString().trim();
			confirmPsw =et_confirm.getText().toString().trim();
			if(TextUtils.isEmpty(newPsw)){
				Toast.makeText(ForgetPswStepTwoActivity.this, "请您输入新密码！", Toast.LENGTH_SHORT).show();
			}else if (newPsw.length()<6) {
				Toast.makeText(ForgetPswStepTwoActivity.this, "密码长度不能小于6位！", Toast.LENGTH_SHORT).show();
			}else if (newPsw.length()>25) {
				Toast.makeText(ForgetPswStepTwoActivity.this, "密码长度不能大于25位！", Toast.LENGTH_SHORT).show();
			} else if (!Verification.isPasswordOk(newPsw)) {
				Toast.makeText(ForgetPswStepTwoActivity.this, "密码为6~25位的数组和字母组合!", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(confirmPsw)) {
				Toast.makeText(ForgetPswStepTwoActivity.this, "请再次输入新密码！", Toast.LENGTH_SHORT).show();
			}else if (newPsw.equals(confirmPsw)){
				// Runs only when every check passes and both entries match exactly after trimming.
				new FindPswTask(phoneNumber,newPsw) {
					private ProgressDialog dialog;
					@Override
					protected void onPreExecute() {
						dialog = new ProgressDialog(ForgetPswStepTwoActivity.this);
						dialog.setMessage("提交中");
						dialog.show();
					}

					@Override
					protected void onPostExecute(Void result) {
						dialog.dismiss();
						// Any code other than 10000 shows the server message and returns, leaving
						// the inputs in place for another try.
						if (getResltCode() != 10000) {
							Toast.makeText(ForgetPswStepTwoActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						// LoginActivity is started, and this screen finishes so Back does not
						// return to the reset form.
						intent = new Intent(ForgetPswStepTwoActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();

					}
				}.run();
			}
			else{
				Toast.makeText(ForgetPswStepTwoActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}

}

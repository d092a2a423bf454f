/*
 * Lets the signed-in user change their phone number. It shows the current number masked, sends an
 * SMS code to the new number typed in, and submits the password, the new number and the code
 * together. Input is checked on the client before any request is made. On success the user is sent
 * to the login screen and this screen closes.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.task.SendSMSTask;
import com.brameria.Legaland.task.UpdatePhoneTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.CommonTopBar;

/**
 * 
 * 描述:   修改手机号
 */

public class PhoneNumberModifyactivity extends BaseActivity {
	private CommonTopBar commonTopBar;
	private TextView tv_oldNmuber, tv_check_code;
	private EditText et_new_phone_number, et_check_code,et_old_psw;
	private Button btn_next_step;
	private ProgressDialog dialog;

	@Override
	public void setContentView() {
		setContentView(R.layout.modify_phone_number_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("变更手机号");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);

		String phone;
		// The cached username serves as the phone number and needs at least 7 characters. For
		// example "13812345678" becomes "138****5678".
		phone = localCache.getUsername();
		// 隐藏第4到第7位
		String uiPhone = phone.substring(0, 3) + "****" + phone.substring(7);
		tv_oldNmuber = (TextView) findViewById(R.id.tv_oldNumber);
		tv_oldNmuber.setText(uiPhone);
		// Sizes the old-number label to the full screen width and a third of that width in height.
		ViewGroup.LayoutParams layoutParams = tv_oldNmuber.getLayoutParams();
		layoutParams.width = getScreenWidth();
		layoutParams.height = getScreenWidth() / 3;
		tv_oldNmuber.setLayoutParams(layoutParams);

		tv_check_code = (TextView) findViewById(R.id.tv_check_recode);
		tv_check_code.setOnClickListener(this);
		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_new_phone_number = (EditText) findViewById(R.id.et_new_phone_number);
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		btn_next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_recode:
			getCode();
			break;
		case R.id.btn_next_step:
			String oldPsw = et_old_psw.getText().toString().trim();
			String newPhoneNumber = et_new_phone_number.getText().toString().trim();
			String checkCode = et_check_code.getText().toString().trim();
			// Checks run in order: password, non-empty number, mobile format, then code. The first
			// one that fails shows its toast, and nothing is sent.
			if (TextUtils.isEmpty(oldPsw)) {
				Toast.makeText(PhoneNumberModifyactivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(newPhoneNumber)) {
				Toast.makeText(PhoneNumberModifyactivity.this, "新手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!Verification.isMobile(newPhoneNumber)) {
				Toast.makeText(PhoneNumberModifyactivity.this, "您输入的手机号格式不正确,请重新输入", Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(checkCode)) {
				Toast.makeText(PhoneNumberModifyactivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				String uiid = localCache.getUIID();
				new UpdatePhoneTask(uiid, oldPsw, newPhoneNumber, checkCode) {
					@Override
					protected void onPreExecute() {
						// Stores the progress dialog in the activity field, which onPostExecute
						// dismisses.
						dialog = new ProgressDialog(PhoneNumberModifyactivity.this);
						dialog.setMessage("提交中");
						dialog.show();
					}

					@Override
					protected void onPostExecute(Void result) {
						dialog.dismiss();
						// On code 10000 the login screen opens and this screen finishes, so the
						// user signs in again.
						if (getResultCode() == 10000) {
							Intent intent = new Intent(PhoneNumberModifyactivity.this, LoginActivity.class);
							startActivity(intent);
							finish();

						} else {
							Toast.makeText(PhoneNumberModifyactivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}.run();
			}
			break;

		default:
			break;
		}
	}

	private void getCode() {
		// The code goes to the new number typed in, not to the cached old one, and uses the same
		// checks as the submit button.
		String phone = et_new_phone_number.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(PhoneNumberModifyactivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!Verification.isMobile(phone)) {
			Toast.makeText(PhoneNumberModifyactivity.this, "手机号格式错误，请您输入正确的手机号！", Toast.LENGTH_SHORT).show();
		} else {
			new SendSMSTask(phone, 0) {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(PhoneNumberModifyactivity.this);
					dialog.setMessage("正在发送验证码...");
					dialog.show();
				}
				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					if (getResultCode()==10000) {
						Toast.makeText(PhoneNumberModifyactivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
					} else {
						// Falls back to a generic retry message when the server gives no message.
						if(TextUtils.isEmpty(getResultMessage())){
							Toast.makeText(PhoneNumberModifyactivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(PhoneNumberModifyactivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}.run();
		}

	}
}

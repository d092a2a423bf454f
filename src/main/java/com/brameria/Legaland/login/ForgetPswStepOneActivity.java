/*
 * First step of password recovery. It checks the entered phone number, requests an SMS code
 * through SendSMSTask, and on success hides the request button behind a countdown driven by a
 * shared Handler and a reusable MyRunnable. The next step checks the phone again, verifies the
 * code with CheckCodeTask, and on success opens ForgetPswStepTwoActivity with the phone number and
 * finishes. The "fromLogin" intent extra hides the agreement section. onDestroy cancels any
 * pending countdown tick.
 */
package com.brameria.Legaland.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.task.CheckCodeTask;
import com.brameria.Legaland.task.SendSMSTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.CommonTopBar;

/**
 * 输入手机号，获取验证码界面
 */
public class ForgetPswStepOneActivity extends BaseActivity {

	private EditText et_phonenumber; //输入的电话号码
	private EditText et_identify; //验证码
	private Button btn_nextstep;//下一步
	private Button btn_get_code;//获取验证码

	/**
	 * Read from the "fromLogin" extra, defaulting to false. When true, init hides ll_xieyi.
	 */
	private boolean fromLogin = false;//是否来自登陆界面

	private  LinearLayout  ll_xieyi;//来自注册页面时，多加一个注册协议部分

	/**
	 * Seconds shown by the countdown. Each tick lowers it by one, and once it drops below zero it
	 * resets to 60, so the next countdown starts full.
	 */
	private int  totalSecond = 60; 
	/**
	 * Created lazily by doTimmer and reused for every countdown. stopTimmer removes its pending
	 * posts.
	 */
	public MyRunnable runnable;
	private TextView tv_time_record;//重发的时间记录
	private LinearLayout ll_time_record;

	/**
	 * Posts countdown ticks to the looper of the thread that constructs the activity, so the ticks
	 * can update views.
	 */
	private Handler handler = new Handler();  	

	CommonTopBar commonTopBar;

	@Override
	public void setContentView() {
		fromLogin = getIntent().getBooleanExtra("fromLogin", false);
		setContentView(R.layout.forget_psw_stepone_activity);
	}

	@Override
	public void init() {

		commonTopBar=(CommonTopBar) findViewById(R.id.common_top_bar);	//登录头部栏控件
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle(getString(R.string.login_forget_psw));
		commonTopBar.setLeftImage(R.drawable.back);

		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_identify = (EditText) findViewById(R.id.et_identify);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		btn_nextstep = (Button) findViewById(R.id.btn_nextstep);
		btn_nextstep.setOnClickListener(this);
		ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);

		ll_time_record = (LinearLayout) findViewById(R.id.ll_time_record);
		tv_time_record = (TextView) findViewById(R.id.tv_time_record);

		if (fromLogin) {
			ll_xieyi.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_nextstep:
			next();
			break;
		}
	}

	/**
	 * Does nothing before doTimmer has first created the runnable.
	 */
	private void stopTimmer() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so it does not keep running and updating views after the
		// activity is destroyed.
		stopTimmer();
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 * 核对手机号
	 */
	private void getCode() {
		// Checks run in order: empty, then format through Verification.isMobile. The first failure
		// shows a toast, and no request is sent.
		String phone = et_phonenumber.getText().toString().trim();
		// 判断输入的手机号
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			if (!Verification.isMobile(phone)) {
				Toast.makeText(this, "手机号格式错误，请您输入正确的手机号！", Toast.LENGTH_SHORT).show();
			} else {
				// The anonymous task shows a progress dialog in onPreExecute and dismisses it in
				// onPostExecute before judging the result.
				new SendSMSTask(phone,3) {
					private ProgressDialog dialog;

					@Override
					protected void onPreExecute() {
						dialog = new ProgressDialog(ForgetPswStepOneActivity.this);
						dialog.setMessage("正在发送验证码...");
						dialog.show();
					}

					@Override
					protected void onPostExecute(Void result) {
						dialog.dismiss();
						// Only result code 10000 swaps the button for the countdown row and starts
						// the timer. Other codes show the server message, or a generic failure
						// toast when that message is empty.
						if (getResultCode() == 10000) {
							Toast.makeText(ForgetPswStepOneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
							btn_get_code.setVisibility(View.GONE);
							ll_time_record.setVisibility(View.VISIBLE);
							doTimmer();
						} else if(TextUtils.isEmpty(getResultMessage())){
							Toast.makeText(ForgetPswStepOneActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(ForgetPswStepOneActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
						}
					}

				}.run();
			}

		}
	}


	/**
	 * 判断手机号和验证码
	 */
	private void next() {
		// Declared final because the anonymous CheckCodeTask passes it on to step two.
		final String phone = et_phonenumber.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(ForgetPswStepOneActivity.this, "请您输入手机号！", Toast.LENGTH_SHORT).show();
		} else {
			if (!Verification.isMobile(phone)) {
				Toast.makeText(ForgetPswStepOneActivity.this, "手机号格式错误，请您输入正确的手机号！", Toast.LENGTH_SHORT).show();
			} else {
				// 判断输入的验证码
				String code = et_identify.getText().toString().trim();
				// The code is checked for emptiness only, and its correctness is left to
				// CheckCodeTask.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(ForgetPswStepOneActivity.this, "请您输入验证码！", Toast.LENGTH_SHORT).show();
				} else {
					new CheckCodeTask(phone, code) {
						private ProgressDialog dialog;
						@Override
						protected void onPreExecute() {
							dialog = new ProgressDialog(ForgetPswStepOneActivity.this);
							dialog.setMessage("正在检查验证码是否正确...");
							dialog.show();
						}

						@Override
						protected void onPostExecute(Void result) {
							dialog.dismiss();
							// On result code 10000, the phone goes to step two as the "phone"
							// extra, and this screen finishes so Back does not return to it.
							if (getResultCode() == 10000) {
								Intent intent =new Intent(ForgetPswStepOneActivity.this,ForgetPswStepTwoActivity.class);
								intent.putExtra("phone", phone);
								startActivity(intent);
								finish();
							} else if(TextUtils.isEmpty(getResultMessage())){
								Toast.makeText(ForgetPswStepOneActivity.this, "验证码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
							} else{
								Toast.makeText(ForgetPswStepOneActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					}.run();

				}
			}

		}
	}

	/**
	 * Each tick re-posts itself one second ahead, shows the current value, then decrements.
	 * Starting at 60, the texts run from "60s后重发" down to "0s后重发" across 61 ticks. After 0, the
	 * value becomes -1, which triggers the reset branch.
	 */
	public class MyRunnable implements Runnable {
		@Override
		@SuppressLint("NewApi")
		public void run() {
			// The post comes before the end check, so the final tick also leaves a pending post,
			// which stopTimmer in the same run removes.
			handler.postDelayed(runnable, 1000);
			tv_time_record.setText(totalSecond+"s后重发");
			totalSecond --;
			if(totalSecond <0){
				totalSecond = 60;
				stopTimmer();
				btn_get_code.setVisibility(View.VISIBLE);
				ll_time_record.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * 倒计时开始
	 */
	private void doTimmer() {

		if (runnable == null) {
			runnable = new MyRunnable();
		}
		// The first tick runs right away rather than after a one-second delay.
		handler.post(runnable);  
	}
}

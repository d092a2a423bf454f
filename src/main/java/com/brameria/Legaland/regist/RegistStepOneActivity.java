/*
 * First step of registration: the user enters a phone number, requests an SMS code, then enters
 * that code and accepts the user agreement. getCode validates the number and runs SendSMSTask. On
 * success it swaps the code button for a 60-second countdown, which MyRunnable drives through the
 * shared handler. next repeats the phone checks, requires a code and the ticked agreement, then
 * runs CheckCodeTask and on success opens RegistSteTwoActivity with the phone number. stopTimmer
 * ends the countdown, both when it runs out and when the activity is destroyed.
 */
package com.brameria.Legaland.regist;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.XieYiActivity;
import com.brameria.Legaland.task.CheckCodeTask;
import com.brameria.Legaland.task.SendSMSTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.ClearEditText;
import com.brameria.library.widget.CommonTopBar;

/**
 * 注册
 * 
 */
public class RegistStepOneActivity extends BaseActivity {

	CommonTopBar commonTopBar;
	private Button btn_nextstep;
	private EditText et_identify;
	private ClearEditText et_phonenumber;
	private CheckBox checkbox;
	private TextView tv_xieyi;

	/**
	 * Starts true to match the checkbox, which init ticks by default; afterwards only the checkbox
	 * listener changes it.
	 */
	private boolean hasChecked = true;

	private Button btn_get_code;// 获取验证码按钮！

	@Override
	public void setContentView() {
		setContentView(R.layout.forget_psw_stepone_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setRightToGone(false,false);
		commonTopBar.setTitle(getString(R.string.regist_regist));
		commonTopBar.setLeftImage(R.drawable.back);
		et_phonenumber = (ClearEditText) findViewById(R.id.et_phonenumber);
		et_identify = (EditText) findViewById(R.id.et_identify);
		btn_nextstep = (Button) findViewById(R.id.btn_nextstep);

		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		btn_nextstep.setOnClickListener(this);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		// Ticked before the listener is attached, so this initial change does not go through the
		// listener; the field's own default keeps the two in step.
		checkbox.setChecked(true);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hasChecked = isChecked;
			}
		});
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		tv_xieyi.setOnClickListener(this);
		
		// These countdown views are declared further down beside the timer state; they are looked
		// up here so the SMS callback and MyRunnable can switch their visibility.
		ll_time_record = (LinearLayout) findViewById(R.id.ll_time_record);
		tv_time_record  = (TextView) findViewById(R.id.tv_time_record);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:// 获取验证码
			getCode();
			break;

		case R.id.tv_xieyi:// 用户协议
			Intent intent = new Intent(this, XieYiActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_nextstep:// 下一步
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the single pending tick of the shared runnable. Because MyRunnable reposts itself at
	 * the start of every run, removing that tick is what ends the countdown.
	 */
	private void stopTimmer() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);// 停止Timer
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown before teardown so a queued tick cannot update the views of a
		// destroyed activity.
		stopTimmer();
		super.onDestroy();
	}

	/**
	 * Checks run in order: phone empty, phone format, code empty, agreement unticked; the first
	 * failure shows a toast and returns before any request is made.
	 */
	private void next() {
		final String phone = et_phonenumber.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请您输入手机号！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Verification.isMobile(phone)) {
			Toast.makeText(this, "您输入的手机号格式不正确,请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
		String code = et_identify.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请您输入验证码！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!hasChecked) {
			Toast.makeText(this, "请阅读用户协议!", Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog is created in onPreExecute and dismissed in onPostExecute, so the pre hook
		// has to run before the post hook on the same task instance.
		CheckCodeTask checkCodeTask = new CheckCodeTask(phone, code) {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(RegistStepOneActivity.this);
				dialog.setMessage("正在检查验证码是否正确...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Only result code 10000 moves on; the phone goes along as the "phone" extra, and
				// this screen is finished so Back does not return to it. Any other code shows the
				// returned message, or a fixed text when that message is empty.
				if (getResultCode() == 10000) {
					Intent intent = new Intent(RegistStepOneActivity.this, RegistSteTwoActivity.class);
					intent.putExtra("phone", phone);
					startActivity(intent);
					finish();
				} else {
					if (TextUtils.isEmpty(getResultMessage())) {
						Toast.makeText(RegistStepOneActivity.this, "验证码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegistStepOneActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		checkCodeTask.run();
	}

	/**
	 * Checks only the phone number; the code field and the agreement are not needed to send an
	 * SMS.
	 */
	private void getCode() {
		final String phone = et_phonenumber.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!Verification.isMobile(phone)) {
			Toast.makeText(this, "手机号格式错误，请您输入正确的手机号！", Toast.LENGTH_SHORT).show();
			return;
		}

		SendSMSTask sendSMSTask = new SendSMSTask(phone, 0) {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(RegistStepOneActivity.this);
				dialog.setMessage("正在发送验证码...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					Toast.makeText(RegistStepOneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
					// With the button hidden during the countdown, no second SMS can be requested
					// until the countdown ends.
					btn_get_code.setVisibility(View.GONE);
					ll_time_record.setVisibility(View.VISIBLE);
					doTimmer();
				} else {
					if (TextUtils.isEmpty(getResultMessage())) {
						Toast.makeText(RegistStepOneActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegistStepOneActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		sendSMSTask.run();
	}
	
	/**
	 * Seconds left in the countdown; it is reset to 60 when the countdown runs out, so the next
	 * countdown starts full.
	 */
	private int totalSecond = 60;
	private Handler handler = new Handler();
	private LinearLayout ll_time_record;
	private TextView tv_time_record;
	public MyRunnable runnable;
	
	/**
	 * Each tick first schedules itself again one second later, then shows the current value and
	 * decrements it. Starting at 60 it shows 60 down to 0. Then totalSecond becomes -1, which
	 * resets it to 60, removes the tick already queued through stopTimmer and restores the code
	 * button, so one countdown shows 61 values.
	 */
	public class MyRunnable implements Runnable {  
		  
      @SuppressLint("NewApi")
	@Override  
      public void run() {  
    	  
          handler.postDelayed(this, 1000);  
          tv_time_record.setText(totalSecond + "s后重发");
          totalSecond--;
          if (totalSecond < 0) {
        	  totalSecond = 60;
        	  stopTimmer();
			  btn_get_code.setVisibility(View.VISIBLE);
			  ll_time_record.setVisibility(View.GONE);
          }
          // handler自带方法实现定时器  
           
      }  
	} 
	
	/**
	 * Creates the runnable once and reuses it afterwards; post runs the first tick at once, so
	 * "60s" appears without a one-second wait.
	 */
	private void doTimmer(){
		
	      if (runnable == null) {  
	    	  runnable = new MyRunnable();                 
	      }  
	      handler.post(runnable);  
		
	}
	

}

/*
 * Runs the withdrawal screen. It masks the cached phone number for display, sends an SMS code to
 * that number, and submits the amount and code as a withdrawal. getCode starts a 60-second
 * countdown through a single MyRunnable that reposts itself on the main-thread Handler. While the
 * countdown runs, the countdown row replaces the get-code button, until the count ends or
 * onDestroy stops it. doSubmit checks the inputs against the cached balance. When the server
 * answers 10000, it writes the reduced balance back to the local cache and closes.
 */
package com.brameria.Legaland.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.brameria.Legaland.task.SubmitWithdrawTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.CommonTopBar;

/**
 * 提现
 * 
 */
public class TiXianActivity extends BaseActivity {

	private TextView tv_number;
	private EditText edt_count;
	private EditText edt_check_code;
	private Button btn_submit;
	private CommonTopBar commonTopBar;
	private String phone;
	private Button btn_get_code;
	private TextView tv_time_record;
	private LinearLayout ll_time_record;
	public MyRunnable runnable;
	/**
	 * Seconds left in the resend countdown. MyRunnable counts it down and puts it back to 60 when
	 * it passes zero, so the next send starts fresh.
	 */
	private int totalSecond = 60;
	private Handler handler = new Handler();

	@Override
	public void setContentView() {
		setContentView(R.layout.tixian_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("提现");
		commonTopBar.setLeftImage(R.drawable.back);
		tv_number = (TextView) findViewById(R.id.tv_number);
		edt_count = (EditText) findViewById(R.id.edt_count);
		edt_check_code = (EditText) findViewById(R.id.edt_check_code);
		tv_time_record = (TextView) findViewById(R.id.tv_time_record);
		tv_time_record.setOnClickListener(this);
		ll_time_record = (LinearLayout) findViewById(R.id.ll_time_record);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		// The cached phone needs at least seven characters for the masking below. The first three
		// characters and everything from index 7 on are kept, so 12345678901 becomes 123****8901.
		phone = localCache.getUIPhone();
		String replace = phone.substring(0, 3) + "****" + phone.substring(7);
		tv_number.setText(replace);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_submit:
			doSubmit();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	private void doSubmit() {
		String uiid = localCache.getUIID();
		final String count = edt_count.getText().toString().trim();
		String check_code = edt_check_code.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty amount, then amount above the
		// cached balance, then empty code. Amount and balance both go through Integer.parseInt, so
		// only whole-number amounts reach the comparison.
		if (TextUtils.isEmpty(count)) {
			showTost("请输入提现金额");
		} else if (Integer.parseInt(count) > Integer.parseInt(localCache
				.getLBMoney())) {
			showTost("您的余额不足");
		} else if (TextUtils.isEmpty(check_code)) {
			showTost("验证码不能为空");
		} else {
			new SubmitWithdrawTask(uiid, count, phone, check_code) {
				@Override
				protected void onPreExecute() {
					showDialog("提交中");
				}

				@Override
				protected void onPostExecute(Void result) {
					dissMissDialog();
					// Only result code 10000 counts as success here; any other code shows the
					// server's Message and leaves the cached balance unchanged.
					if (getBaseResult().Code == 10000) {
						showTost("提交成功");
						// On success only the cached balance is updated locally, e.g. balance 500
						// minus 120 withdrawn stores "380"; the other fields keep their cached
						// values.
						localCache.saveUserInfo(localCache.getUIID(), localCache.getUIPhone(),
								localCache.getUIName(), localCache.getUHeadImgUrl(),
								(Integer.parseInt(localCache.getLBMoney()) - Integer
										.parseInt(count)) + "");
						hideKeyboard();
						finish();
					} else {
						showTost(getBaseResult().Message);
					}
				}
			}.run();
		}
	}

	private boolean isOk;

	private boolean checkCode(String CheckCode) {
		new CheckCodeTask(phone, CheckCode) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(TiXianActivity.this);
				dialog.setMessage("正在检查验证码是否正确...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					isOk = true;
				} else {
					if (TextUtils.isEmpty(getResultMessage())) {
						Toast.makeText(TiXianActivity.this, "验证码输入错误，请重新输入",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TiXianActivity.this,
								getResultMessage(), Toast.LENGTH_SHORT).show();
					}
					isOk = false;
				}
			}
		}.run();
		return isOk;
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Verification.isMobile(phone)) {
			Toast.makeText(this, "手机号格式错误，请您输入正确的手机号！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		new SendSMSTask(phone, 4) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(TiXianActivity.this);
				dialog.setMessage("正在发送验证码...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Only a successful send hides the get-code button and starts the countdown, so
				// after a failed send the button stays available for a retry.
				if (getResultCode() == 10000) {
					Toast.makeText(TiXianActivity.this, "验证码发送成功",
							Toast.LENGTH_SHORT).show();
					btn_get_code.setVisibility(View.GONE);
					ll_time_record.setVisibility(View.VISIBLE);
					doTimmer();
				} else {
					if (TextUtils.isEmpty(getResultMessage())) {
						Toast.makeText(TiXianActivity.this, "验证码发送失败，请重试",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TiXianActivity.this,
								getResultMessage(), Toast.LENGTH_SHORT).show();
					}

				}
			}
		}.run();
	}

	/**
	 * Removes any pending tick of the shared runnable. It does nothing before the first countdown,
	 * while runnable is still null.
	 */
	private void stopTimmer() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer first keeps a queued tick from updating views after the activity is
		// destroyed.
		stopTimmer();
		super.onDestroy();
	}

	/**
	 * One MyRunnable is created lazily and then reused, so stopTimmer can remove it from the
	 * Handler by identity; post runs the first tick right away.
	 */
	private void doTimmer() {
		if (null == runnable) {
			runnable = new MyRunnable();
		}
		handler.post(runnable);
	}

	/**
	 * Each tick reposts itself one second ahead before updating the label, so the countdown keeps
	 * going with no other caller. Starting from 60, it shows 60s, 59s, down to 0s. After 0s is
	 * shown, the counter drops to -1 and is reset to 60. stopTimmer then removes the tick just
	 * posted, and the get-code button returns.
	 */
	public class MyRunnable implements Runnable {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			handler.postDelayed(runnable, 1000);
			tv_time_record.setText(totalSecond + "s后重发");
			totalSecond--;
			if (totalSecond < 0) {
				totalSecond = 60;
				stopTimmer();
				ll_time_record.setVisibility(View.GONE);
				btn_get_code.setVisibility(View.VISIBLE);
			}
		}
	}
}

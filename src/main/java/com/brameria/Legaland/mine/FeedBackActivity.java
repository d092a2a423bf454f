/*
 * Collects free-text feedback with a live count of the characters left out of 300, and submits it
 * through FeedBackTask when the top bar's right text is tapped. The text watcher keeps remainCount
 * and tv_limit in step with the field. Submitting trims the input, rejects it if empty, shows a
 * ProgressDialog while the task runs and closes the screen on code 10000.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.task.FeedBackTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 
 * @ClassName: FeedBackActivity
 * @Description: 设置-意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {

	private LinearLayout ll_feedback;
	/** 顶部标题栏 */
	private CommonTopBar commonTopBar;

	/** 记录剩余的字符个数 */
	private int remainCount = 300;

	/** 限制字符个数变量 */
	private TextView tv_limit;

	/** 反馈内容 */
	private EditText et_feedback;

	@Override
	public void setContentView() {
		setContentView(R.layout.feedback_activity);

	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("意见反馈");

		commonTopBar.setRightToGone(false,true);

		commonTopBar.setHeaderRightText("提交");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setOnClickRightTxtListener(this);
		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		ViewGroup.LayoutParams layoutParams = ll_feedback.getLayoutParams();
		// The feedback box spans the screen width and a third of its height, e.g. 1920 px tall
		// gives 640.
		layoutParams.height = getScreenHeight() / 3;
		layoutParams.width = getScreenWidth();
		ll_feedback.setLayoutParams(layoutParams);
		this.tv_limit = (TextView) findViewById(R.id.tv_limit);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		et_feedback.addTextChangedListener(textWatcher);

	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Interim count that subtracts the inserted characters; afterTextChanged then
			// overwrites it from the full length, so deletions and pastes still end with the right
			// number.
			remainCount = remainCount - count;
			tv_limit.setText(remainCount + "");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: 12 characters in the field show 300 − 12 = 288.
			remainCount = 300 - s.length();
			tv_limit.setText(remainCount + "");
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickRightTxt() {
		// Trimmed, so input made only of whitespace counts as empty.
		String feedback = et_feedback.getText().toString().trim();
		if (TextUtils.isEmpty(feedback)) {
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The user id is read from LocalCache.getInstance at submit time.
			String uiid = LocalCache.getInstance(this).getUIID();
			new FeedBackTask(uiid, feedback) {

				// Belongs to this task instance: created in onPreExecute and dismissed in
				// onPostExecute.
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(FeedBackActivity.this);
					dialog.setMessage("发表中");
					dialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					if (getResultCode() == 10000) {
						Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
						// Hides the keyboard tied to et_feedback's window before the activity
						// finishes.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_feedback.getWindowToken(), 0);
						finish();
					} else {
						Toast.makeText(FeedBackActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}.run();

		}
	}
}

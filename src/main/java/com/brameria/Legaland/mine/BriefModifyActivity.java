/*
 * Edits the personal signature, at most 50 characters, pre-filled from the "brief" extra. A text
 * watcher keeps a remaining-character counter in tv_length. Submitting trims the text, rejects
 * empty or over-50 input, and sends UpdateUserInfoTask with only the signature argument filled. On
 * success it broadcasts "message.update", returns the new text under "brief" and finishes.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.task.UpdateUserInfoTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 修改简介
 * 
 */
public class BriefModifyActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
	private CommonTopBar commonTopBar;
	private LinearLayout ll_brief;
	private EditText et_modify_brief;
	private String brief;
	/**
	 * -1 has the same value as Activity.RESULT_OK, so callers checking RESULT_OK accept it.
	 */
	private final int RESULTCODE = -1;
	private TextView tv_length;

	@Override
	public void setContentView() {
		brief = getIntent().getStringExtra("brief");
		setContentView(R.layout.brief_modify_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setTitle("个人签名");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setHeaderRightText("提交");
		commonTopBar.setOnClickRightTxtListener(this);
		ll_brief = (LinearLayout) findViewById(R.id.ll_brief);

		// The input panel takes the full screen width and a third of its height, e.g. 640 px on a
		// 1920 px tall screen.
		ViewGroup.LayoutParams layoutParams = ll_brief.getLayoutParams();
		layoutParams.width = getScreenWidth();
		layoutParams.height = getScreenHeight() / 3;
		ll_brief.setLayoutParams(layoutParams);

		et_modify_brief = (EditText) findViewById(R.id.et_modify_brief);
		et_modify_brief.addTextChangedListener(textWatcher);

		tv_length = ((TextView) findViewById(R.id.tv_length));

		// The watcher is attached before setText, so pre-filled text updates the counter;
		// setSelection moves the cursor to the end.
		if (!TextUtils.isEmpty(brief)) {
			et_modify_brief.setText(brief);
			et_modify_brief.setSelection(brief.length());
		}
	}

	/**
	 * Starts at 50 and is recomputed from the real length after every change.
	 */
	private int remainingCount = 50;

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Subtracts the number of characters just inserted. At 49 characters remaining is 1;
			// typing one more makes it 0 and shows the length toast.
			remainingCount = remainingCount - count;
			tv_length.setText(remainingCount + "");
			if (remainingCount == 0) {
				ToastUtil.show(BriefModifyActivity.this, "您输入的内容超过规定长度");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// This overwrites the estimate above with 50 minus the actual length, so it goes
			// negative when the text is longer, e.g. 55 characters gives -5.
			remainingCount = 50 - s.length();
			tv_length.setText(remainingCount + "");
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickRightTxt() {
		String UIID = LocalCache.getInstance(this).getUIID();
		// Final because the anonymous task reads it to put in the result intent.
		final String UISignature = et_modify_brief.getText().toString().trim();
		if (TextUtils.isEmpty(UISignature)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (UISignature.length() > 50) {
			Toast.makeText(this, "您输入的内容超过规定长度", Toast.LENGTH_SHORT).show();
		} else {
			// All other arguments are empty strings, leaving the signature as the ninth positional
			// argument.
			UpdateUserInfoTask task = new UpdateUserInfoTask(UIID, "", "", "", "", "", "", "", UISignature, "", "") {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(BriefModifyActivity.this);
					dialog.setMessage("提交中");
					hideKeyboard();
					dialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					// On failure the server message is shown and the screen stays open, so the
					// user can retry.
					if (getResultCode() != 10000) {
						Toast.makeText(BriefModifyActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
						return;
					}

					sendBroadcast(new Intent("message.update"));
					Intent intent = new Intent();
					intent.putExtra("brief", UISignature);
					setResult(RESULTCODE, intent);
					finish();
				}
			};
			task.run();
		}
	}

}

/*
 * Lets the user pick a sex and saves the choice to the server. setContentView reads the intent
 * extras, and init preselects a radio button from the "text" extra and sets sexCode.
 * onCheckedChanged keeps sexCode in step with the checked button. Tapping the top bar's right text
 * sends the choice through UpdateUserInfoTask; on result code 10000 it returns the code to the
 * caller and finishes.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.task.UpdateUserInfoTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

public class SexChoiceActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener, RadioGroup.OnCheckedChangeListener {
	CommonTopBar commonTopBar;
	private RadioButton rb_boy;
	private RadioButton rb_girl;
	private RadioGroup rg_sex;
	private String sex;
	/**
	 * Server code for the choice: "0" for 男 and "1" for 女.
	 */
	private String sexCode = "";
	private String text;

	@Override
	public void setContentView() {
		sex = getIntent().getStringExtra("sex");
		text = getIntent().getStringExtra("text");
		setContentView(R.layout.sex_choice_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setTitle("性别");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setHeaderRightText("完成");
		commonTopBar.setOnClickRightTxtListener(this);

		rb_boy = (RadioButton) findViewById(R.id.rb_boy);
		rb_girl = (RadioButton) findViewById(R.id.rb_girl);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);

		if ("男".equals(text)) {
			rb_boy.setChecked(true);
			sexCode = "0";
		} else if ("女".equals(text)) {
			rb_girl.setChecked(true);
			sexCode = "1";
		} else {
			// Any other or missing text falls back to 男, so sexCode is never left empty before
			// sending.
			rb_boy.setChecked(true);
			sexCode = "0";
		}

		rg_sex.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickRightTxt() {
		sendDataToServer();

	}

	/**
	 * -1 is the value of Activity.RESULT_OK, so a caller that started this screen for a result
	 * sees success.
	 */
	private final int RESULTCODE = -1;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.rg_sex:
			int buttonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) findViewById(buttonId);
			// Any checked button whose label is not 男 maps to "1".
			if (rb.getText().equals("男")) {
				sexCode = "0";
			} else {
				sexCode = "1";
			}
			break;

		default:
			break;
		}
	}

	/**
	 * void 方法描述：跟服务器交互
	 * 
	 */
	private void sendDataToServer() {
		// Only the third argument carries data; the other fields are sent as empty strings along
		// with the UIID.
		new UpdateUserInfoTask(localCache.getUIID(), "", sexCode, "", "", "", "", "", "", "", "") {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(SexChoiceActivity.this);
				dialog.setMessage("加载中...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// On any other code the screen stays open and the server's message is shown, so
				// the user can try again.
				if (getResultCode() == 10000) {
					Intent intent = new Intent();
					intent.putExtra("sex", sexCode);
					setResult(RESULTCODE, intent);
					finish();
				} else {
					Toast.makeText(SexChoiceActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		}.run();
	}
}

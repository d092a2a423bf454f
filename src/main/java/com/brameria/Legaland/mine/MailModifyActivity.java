/*
 * Edits either the user's email (type 1) or law firm name (any other type) in one text field. The
 * mode comes from the "type" intent extra, and the "mail" extra prefills the current value.
 * Tapping the top bar's right text validates the input and submits it through UpdateUserInfoTask.
 * On result code 10000 it broadcasts "message.update" and finishes, returning the new value under
 * "mail" together with the type.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.task.UpdateUserInfoTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.ClearEditText;
import com.brameria.library.widget.CommonTopBar;

/**
 * 邮箱修改
 */
public class MailModifyActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {

	private CommonTopBar commonTopBar;
	private String mail;
	/**
	 * 1 selects email mode; every other value, including the default 0 when the extra is absent,
	 * selects law firm mode.
	 */
	private int type;
	private ClearEditText et_modify_mail;
	/**
	 * -1 is the value of Activity.RESULT_OK, so a caller checking for a successful result sees
	 * this edit.
	 */
	private final  int RESULTCODE = -1;
	/**
	 * Both start empty and only the one matching type is filled, so the update request carries an
	 * empty string for the other field.
	 */
	private String uIEmail = "";
	private String uIFirm = "";
	
	@Override
	public void setContentView() {
		setContentView(R.layout.mail_mocdify_activity);
	}

	@Override
	public void init() {
		mail = getIntent().getStringExtra("mail");
		type = getIntent().getIntExtra("type", 0);
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setRightToGone(false, true);
		
		if (type == 1) {
			commonTopBar.setTitle("邮箱修改");
		} else {
			commonTopBar.setTitle("律所修改");
		}
		
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setHeaderRightText("完成");
		commonTopBar.setOnClickRightTxtListener(this);
		et_modify_mail = (ClearEditText) findViewById(R.id.et_modify_mail);
		et_modify_mail.setFocusable(true);
		et_modify_mail.setFocusableInTouchMode(true);
		et_modify_mail.requestFocus();
		Editable ea = et_modify_mail.getText();
		et_modify_mail.setSelection(ea.length());
		if (type == 1) {
			et_modify_mail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		// Puts the cursor at the end of the prefilled value so typing appends to it.
		if (!TextUtils.isEmpty(mail)) {
			et_modify_mail.setText(mail);
			et_modify_mail.setSelection(mail.length());
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onClickRightTxt() {
		String UIID = LocalCache.getInstance(this).getUIID();
		if (type == 1) {
			uIEmail = et_modify_mail.getText().toString().trim();
			if (TextUtils.isEmpty(uIEmail)) {
				Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Verification.isEmailVerify(uIEmail)) {
				Toast.makeText(this, "邮箱格式有误", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			//修改律所
			uIFirm = et_modify_mail.getText().toString().trim();
			if (TextUtils.isEmpty(uIFirm)) {
				Toast.makeText(this, "律所不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// A name shorter than five characters cannot end with the five-character suffix, and
			// this check also keeps the substring below from getting a negative start index.
			if (uIFirm.length()<5) {
				Toast.makeText(this, "律所必须以“律师事务所”为结尾" , Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Compares the last five characters; for an 8-character name the substring covers
				// indices 3 to 8.
				if (!"律师事务所".equals(uIFirm.substring(uIFirm.length() - 5,uIFirm.length()))){
					Toast.makeText(this, "律所必须以“律师事务所”为结尾", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		new UpdateUserInfoTask(UIID, "", "", "", "",
				"", uIEmail, "", "", uIFirm, "") {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(MailModifyActivity.this);
				dialog.setMessage("提交中");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Any code other than 10000 keeps the activity open and shows the server's
				// message.
				if (getResultCode() != 10000) {
					Toast.makeText(MailModifyActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				sendBroadcast(new Intent("message.update"));
				Intent intent = new Intent();
				if (type == 1) {
					intent.putExtra("mail", uIEmail);
				} else {
					intent.putExtra("mail", uIFirm);
				}
				intent.putExtra("type", type);
				setResult(RESULTCODE, intent);
				hideKeyboard();
				finish();
			}
		}.run();
	}
}

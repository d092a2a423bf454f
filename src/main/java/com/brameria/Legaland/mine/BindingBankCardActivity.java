/*
 * Adds a bank card, or edits one when the int extra "type" is 1. Each edit of the card number runs
 * GetValidBankTask and fills tv_account with the returned Result, or clears it on failure, so an
 * empty tv_account later blocks saving. Tapping the region field opens
 * ProvinceSelectPinYinActivity for a result, and onActivityResult splits the returned
 * comma-separated names and codes. The top bar's save text runs five checks in order, then
 * AddBankTask with the first two region codes; on success it broadcasts "message.update" and
 * finishes.
 */
package com.brameria.Legaland.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.task.AddBankTask;
import com.brameria.Legaland.task.GetValidBankTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;

/**
 * 绑定及修改银行卡
 */
public class BindingBankCardActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
	private CommonTopBar commonTopBar;
	private EditText edt_username;
	private EditText edt_number;
	private TextView tv_account;
	private TextView tv_province_city;
	private EditText edt_bank_name;
	private Intent intent;
	/**
	 * 1 means edit, any other value (default 0) means add; also sent to AddBankTask.
	 */
	private int type;
	/**
	 * Matched in onActivityResult to recognise the region picker's reply.
	 */
	private final int REQUESTCODE_DISTRICT = 1;
	private String[] splits;
	/**
	 * Parallel to splits; set only in onActivityResult and read at indices 0 and 1 when saving.
	 */
	private String[] splitsCode;

	@Override
	public void setContentView() {
		// Read before the layout is set so init can pick the title from it.
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.binding_card_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		if (type == 1) {
			commonTopBar.setTitle("修改银行卡");
		} else {
			commonTopBar.setTitle("添加银行卡");
		}
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setOnClickRightTxtListener(this);
		commonTopBar.setHeaderRightText("保存");
		edt_username = ((EditText) findViewById(R.id.edt_username));
		edt_number = ((EditText) findViewById(R.id.edt_number));
		tv_account = ((TextView) findViewById(R.id.tv_account));
		tv_province_city = ((TextView) findViewById(R.id.tv_province_city));
		edt_bank_name = ((EditText) findViewById(R.id.edt_bank_name));
		edt_number.addTextChangedListener(textWatcher);
		tv_province_city.setOnClickListener(this);
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field itself rather than s and trims it, so each keystroke, even
			// whitespace, fires one lookup; typing a 19-digit number sends 19 requests, and only
			// the reply handled last decides what tv_account shows.
			String bankNo = edt_number.getText().toString().trim();
			getValidBank(bankNo);
		}
	};

	private void getValidBank(String bankNo) {
		GetValidBankTask task = new GetValidBankTask(bankNo) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				// On success the server's Result string is shown; any other code blanks
				// tv_account, which the save check treats as an invalid number.
				if (getBaseResult().Code == 10000) {
					tv_account.setText(getBaseResult().Result);
				} else {
					tv_account.setText("");
				}
			}
		};
		task.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province_city:
			intent = new Intent(this, ProvinceSelectPinYinActivity.class);
			intent.putExtra("fromModifyBank", true);
			startActivityForResult(intent, REQUESTCODE_DISTRICT);
			break;
		}
	}

	@Override
	public void onClickRightTxt() {

		String userName = edt_username.getText().toString();
		String cardNo = edt_number.getText().toString().trim();
		String account = tv_account.getText().toString();
		String province_city = tv_province_city.getText().toString();
		String branchName = edt_bank_name.getText().toString();

		// Checks run in screen order and only the first failure is toasted; account is empty
		// whenever the last number lookup did not succeed.
		if (TextUtils.isEmpty(userName)) {
			showTost("用户名不能为空");
		} else if (TextUtils.isEmpty(cardNo)) {
			showTost("账号不能为空");
		} else if (TextUtils.isEmpty(account)) {
			showTost("您输入的账号不正确，请重新输入");
		} else if (TextUtils.isEmpty(province_city)) {
			showTost("地区不能为空");
		} else if (TextUtils.isEmpty(branchName)) {
			showTost("开户行不能为空");
		} else {
			String uiid = localCache.getUIID();

			// Passes the first two region codes, matching the two names shown in tv_province_city.
			AddBankTask task = new AddBankTask(uiid, userName, cardNo, branchName, splitsCode[0], splitsCode[1], type) {

				@Override
				protected void onPreExecute() {
					showDialog("提交中");
				}

				@Override
				protected void onPostExecute(Void result) {
					dissMissDialog();
					if (getBaseResult().Code == 10000) {
						if (type == 1) {
							showTost("修改成功");
						} else {
							showTost("绑定成功");
						}
						hideKeyboard();
						// Broadcast for receivers elsewhere that refresh on "message.update"
						// before this screen closes.
						sendBroadcast(new Intent("message.update"));
						finish();
					} else {
						showTost(getBaseResult().Message);
					}
				}
			};
			task.run();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks guard the extras read below; a cancelled picker leaves the previous region
		// untouched.
		if (resultCode == RESULT_OK && requestCode == REQUESTCODE_DISTRICT) {
			String second = data.getStringExtra("second");
			String code = data.getStringExtra("code");

			// Example: second "A,B" and code "1,2" display "A   B" (three spaces) and store codes
			// 1 and 2; each string needs at least two comma-separated parts.
			splits = second.split(",");
			splitsCode = code.split(",");
			tv_province_city.setText(splits[0] + "   " + splits[1]);
		}
	}
}

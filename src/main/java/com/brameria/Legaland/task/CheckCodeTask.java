/*
 * Checks a phone verification code. It posts phone and number to CHECK_CODE and keeps three values
 * from the reply: a boolean Result, a numeric Code and a Message. The getters return them after
 * doInBackground finishes.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 检查手机验证码
 */
public class CheckCodeTask extends BaseTask {
	private boolean resultBoolean;
	private int resultCode;
	private String resultMessage;
	private final String TAG = "CheckCodeTask";
	private String phone;
	private String number;

	public CheckCodeTask(String phone, String number) {
		this.phone = phone;
		this.number = number;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("phone", phone));
			nameValuePairList.add(new BasicNameValuePair("number", number));
			String json = HttpUtil.post(Constants.CHECK_CODE,
					nameValuePairList);
			JSONObject jsonObject = new JSONObject(json);
			// optBoolean returns false when "Result" is missing or not a boolean. So a false from
			// isResultBoolean covers a rejected code, a malformed reply and, through the catch, a
			// failed request alike. For example, {"Result":true,"Code":1} gives true, 1 and "",
			// since optString defaults to an empty string.
			resultBoolean = jsonObject.optBoolean("Result");
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
		} catch (Exception e) {
			SmartLog.w(TAG, "检查手机验证码失败", e);
		}
		return null;
	}

	public boolean isResultBoolean() {
		return resultBoolean;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}
}

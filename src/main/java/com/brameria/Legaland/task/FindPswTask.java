/*
 * Posts a phone number and a new password to the password endpoint and keeps the reply's Code and
 * Message. Callers read them after doInBackground through getResltCode and getResultMessage. On
 * any exception the failure is logged and the fields keep their defaults of 0 and null.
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

public class FindPswTask extends BaseTask {
	private final String TAG = "FindPswTask";
	private String phoneNumber;
	private String newPsw;
	private int resultCode;
	private String resultMessage;

	public FindPswTask(String phoneNumber, String newPsw) {
		super();
		this.phoneNumber = phoneNumber;
		this.newPsw = newPsw;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("UIPhone", phoneNumber));
			list.add(new BasicNameValuePair("NewPassword", newPsw));
			String result = HttpUtil.post(Constants.FINDPASSWORD, list);
			// Code falls back to 0 and Message to an empty string when the keys are absent, so 0
			// can mean either a real code or a missing one.
			JSONObject josn = new JSONObject(result);
			resultCode = josn.optInt("Code");
			resultMessage = josn.optString("Message");
		} catch (Exception e) {
			SmartLog.w(TAG, "提交失败", e);
		}
		return null;
	}

	public int getResltCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}
}

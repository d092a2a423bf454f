/*
 * Submits a password change for the user with this uiid. It posts the old and new passwords as
 * form fields to MODIFYPASSWORD and records the reply's Code and Message. Callers read the outcome
 * through the getters once doInBackground has run.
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
 * 修改用户密码
 */
public class ModifyPasswordTask extends BaseTask {
	private int resultCode;
	private String resultMessage;

	private String newPsw;
	private String oldPsw;
	private String uiid;
	private final String TAG = "ModifyPasswordTask";

	/**
	 * The new password comes first and the old one second; both are plain strings, so swapping
	 * them would still compile.
	 */
	public ModifyPasswordTask(String newPsw, String oldPsw, String uiid) {
		super();
		this.newPsw = newPsw;
		this.oldPsw = oldPsw;
		this.uiid = uiid;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String url = Constants.MODIFYPASSWORD;
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The form field names are UIID, newPassword and oldPassword, added in that order.
			list.add(new BasicNameValuePair("UIID", uiid));
			list.add(new BasicNameValuePair("newPassword", newPsw));
			list.add(new BasicNameValuePair("oldPassword", oldPsw));
			String result = HttpUtil.post(url, list);
			JSONObject obj = new JSONObject(result);
			this.resultCode = obj.optInt("Code");
			this.resultMessage = obj.optString("Message");
		} catch (Exception e) {
			// The current result message is used as the log text; it is still null if the failure
			// happened before Message was parsed.
			SmartLog.w(TAG, getResultMessage(), e);
		}
		return null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}
}

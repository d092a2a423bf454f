/*
 * Posts a phone number as the form field Phone to the HASREGISTER endpoint to check whether it is
 * already registered. It keeps the reply's Code and Message for the caller. Failures are logged
 * through SmartLog.w, and the fields then keep their defaults.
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
 * 判断当前这个手机号是否被注册
 */
public class HasRegisterTask extends BaseTask {
	private int resultCode;
	private String resultMessage;

	private String phone;
	private final String TAG = "HasRegisterTask";

	public HasRegisterTask(String phone) {
		super();
		this.phone = phone;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String url = Constants.HASREGISTER;
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Phone", phone));
			String result = HttpUtil.post(url, list);
			JSONObject obj = new JSONObject(result);
			// resultCode is 0 both when the request fails and when the reply has no Code, because
			// optInt falls back to 0 and the field starts at 0.
			this.resultCode = obj.optInt("Code");
			this.resultMessage = obj.optString("Message");
		} catch (Exception e) {
			SmartLog.w(TAG, "请求失败", e);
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

/*
 * Sends a feedback text and a user id as form fields to the feedback endpoint. It keeps the
 * reply's Code and Message for callers to read after doInBackground. On any exception the failure
 * is logged and the two fields keep their defaults of 0 and null.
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

public class FeedBackTask extends BaseTask {
	private final String TAG = "FeedBackTask";
	private String uiid;
	private String feedback;
	private int resultCode;
	private String resultMessage;

	public FeedBackTask(String uiid, String feedback) {
		super();
		this.uiid = uiid;
		this.feedback = feedback;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("FContent", feedback));
			list.add(new BasicNameValuePair("UserID", uiid));
			String result = HttpUtil.post(Constants.FEEDBACK,
					list);
			JSONObject json = new JSONObject(result);
			// optInt gives 0 when Code is absent or not numeric, and optString gives an empty
			// string for a missing Message, so a parsed reply never leaves resultMessage null.
			resultCode = json.optInt("Code");
			resultMessage = json.optString("Message");
		} catch (Exception e) {
			SmartLog.w(TAG, "发布失败", e);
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

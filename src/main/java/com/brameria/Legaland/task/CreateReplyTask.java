/*
 * Posts a reply with UIID, QID, Content and RID to CreatrReply and keeps the response's Code and
 * Result values. The public fields are read when doInBackground runs, so changes made after
 * construction are what get sent.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CreateReplyTask extends BaseTask {
	public CreateReplyTask(String uIID, String qID, String content, String rID) {
		super();
		UIID = uIID;
		QID = qID;
		Content = content;
		RID = rID;
	}

	public String UIID;
	public String QID;
	public String Content;
	public String RID;
	private int resultCode;
	private String resultMessage;

	@Override
	protected Void doInBackground(Void... executors) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("UIID", UIID));
			nameValuePairList.add(new BasicNameValuePair("QID", QID));
			nameValuePairList.add(new BasicNameValuePair("Content", Content));
			nameValuePairList.add(new BasicNameValuePair("RID", RID));
			String json = HttpUtil.post(Constants.CreatrReply,
					nameValuePairList);
			JSONObject jsonObject = new JSONObject(json);
			resultCode = jsonObject.optInt("Code");
			// getResultMessage returns the response's "Result" value, not a "Message" key.
			// optString gives "" when Result is absent and a string form of it when it is a number
			// or an object.
			resultMessage = jsonObject.optString("Result");

		} catch (Exception e) {
			// On failure only the stack trace is printed, and resultCode stays 0 while
			// resultMessage stays null.
			e.printStackTrace();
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

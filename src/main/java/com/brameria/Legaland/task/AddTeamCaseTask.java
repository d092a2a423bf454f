/*
 * Publishes a team case task. It posts six caller-supplied strings as form fields to the
 * ADDTEAMCASETASK endpoint and reads back a numeric code and a message. The constructor only
 * stores the values. doInBackground sends the request and fills resultCode and resultMessage, so
 * the two getters are meaningful only after it has returned.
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
 * 发布团队任务
 */
public class AddTeamCaseTask extends BaseTask {
	/**
	 * Stays 0 until a reply is parsed. optInt also yields 0 when "Code" is absent, so a 0 cannot
	 * tell a missing key from a failed request.
	 */
	private int resultCode;
	private String resultMessage;
	private final String TAG = "AddTeamCaseTask";
	
	/**
	 * These public fields are read when doInBackground runs, not at construction, so any change
	 * made to them before then is what gets sent.
	 */
	public String TCTFromUser;
	public String TCTContent;
	public String TCID;
	public String TCTPublic;
	public String TCTToUser;
	public String IsSave;

	public AddTeamCaseTask(
	String TCTFromUser,
	String TCTContent,
	String TCID,
	String TCTPublic,
	String TCTToUser,
	String IsSave) {		
		this.TCTFromUser=TCTFromUser;
		this.TCTContent=TCTContent;
		this.TCID=TCID;
		this.TCTPublic=TCTPublic;
		this.TCTToUser=TCTToUser;
		this.IsSave=IsSave;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("TCTFromUser",TCTFromUser));
			nameValuePairList.add(new BasicNameValuePair("TCTContent",TCTContent));
			nameValuePairList.add(new BasicNameValuePair("TCID",TCID));
			nameValuePairList.add(new BasicNameValuePair("TCTPublic",TCTPublic));
			nameValuePairList.add(new BasicNameValuePair("TCTToUser",TCTToUser));
			nameValuePairList.add(new BasicNameValuePair("IsSave",IsSave));
			// Each field goes out as one form pair under its own name, in the order added. An
			// exception from the post or the JSON parse lands in the catch, leaving the results at
			// 0 and null.
			String json = HttpUtil.post(Constants.ADDTEAMCASETASK,nameValuePairList);
			JSONObject jsonObject = new JSONObject(json);
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
		} catch (Exception e) {
			SmartLog.w(TAG, "解析出错", e);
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

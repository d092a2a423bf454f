/*
 * Deletes a team case by posting its TCID to DELTEAMCASE and storing the reply's Code and Message
 * for the getters.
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
 * 删除团队案件
 */
public class DelTeamCaseTask extends BaseTask {
	private int resultCode;
	private String resultMessage;
	private final String TAG = "DelTeamCaseTask";
	private String TCID;

	public DelTeamCaseTask(String tCID) {
		TCID = tCID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("TCID", TCID));
			String json = HttpUtil.post(Constants.DELTEAMCASE,
					nameValuePairList);
			JSONObject jsonObject = new JSONObject(json);
			// For example, {"Code":1,"Message":"ok"} gives 1 and "ok", and a reply without Code
			// gives 0. A failed post or a non-JSON body leaves 0 and null after the warning is
			// logged.
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
		} catch (Exception e) {
			SmartLog.w(TAG, " 解析出错", e);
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

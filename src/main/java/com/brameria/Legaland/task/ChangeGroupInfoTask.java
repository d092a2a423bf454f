/*
 * Updates a group's description. It posts the description, group id and user id to the
 * CHANGE_GROUPiNFO endpoint, then keeps the reply's Code and Message for the getters. Those values
 * mean something only after doInBackground has run.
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
 * 修改群资料
 */
public class ChangeGroupInfoTask extends BaseTask {
	private int resultCode;
	private String resultMessage;
	private final String TAG = "FeedBackTask";
	private String uiid;
	private String info;
	private String groupId;

	public ChangeGroupInfoTask(String groupId, String uiid, String info) {
		this.groupId = groupId;
		this.uiid = uiid;
		this.info = info;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			// The constructor takes groupId, uiid, info in that order. They are sent as GBDes
			// (info), GBID (groupId) and UserID (uiid), a different order from the arguments.
			nameValuePairList.add(new BasicNameValuePair("GBDes", info));
			nameValuePairList.add(new BasicNameValuePair("GBID", groupId));
			nameValuePairList.add(new BasicNameValuePair("UserID", uiid));
			String json = HttpUtil.post(Constants.CHANGE_GROUPiNFO,
					nameValuePairList);
			JSONObject jsonObject = new JSONObject(json);
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
		} catch (Exception e) {
			// On any exception the warning is logged, and resultCode stays 0 and resultMessage
			// null. Callers see those defaults rather than an error.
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

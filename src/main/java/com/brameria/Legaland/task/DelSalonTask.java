/*
 * Deletes a salon by posting SalonID and UserID to DelSalon and storing the reply's Code and
 * Message for the getters. Unlike the fastjson-based delete tasks, it reads just those two keys
 * with org.json.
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

public class DelSalonTask extends BaseTask {

	private String salonId;
	private String uiid;

	public DelSalonTask(String salonID, String uiid) {
		this.salonId = salonID;
		this.uiid = uiid;
	}

	private int resultCode;
	private String resultMessage;

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("SalonID", salonId));
			nameValuePairList.add(new BasicNameValuePair("UserID", uiid));
			String json = HttpUtil.post(Constants.DelSalon,
					nameValuePairList);
			JSONObject jsonObject = new JSONObject(json);
			// Missing keys fall back to 0 and "". An exception instead leaves 0 and null, so a
			// null message means no reply was parsed at all.
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");

		} catch (Exception e) {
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

/*
 * Asks the version endpoint about the client of the given type and copies the five fields of
 * Result into a VersionBean made in the constructor. getVersionBean therefore never returns null,
 * but its fields stay unset if the request or parsing fails. Failures are logged.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.mine.bean.VersionBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import org.json.JSONObject;

public class GetClientVersionTask extends BaseTask {
	private final String TAG = "GetClientVersionTask";
	private String type;
	private VersionBean bean;
	private int resultCode;
	private String resultMessage;

	public GetClientVersionTask(String type) {
		super();
		bean = new VersionBean();
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String result = HttpUtil.get(Constants.GETCLIENTVERSION+"?type="+type);
			JSONObject json = new JSONObject(result);
			resultCode = json.optInt("Code");
			resultMessage = json.optString("Message");
			JSONObject resultJson = json.optJSONObject("Result");
			// Every field is read with optString, so missing keys become empty strings;
			// IsNeedUpdate stays text and is not turned into a boolean here.
			bean.VersionCode = resultJson.optString("VersionCode");
			bean.VersionName = resultJson.optString("VersionName");
			bean.VersionDes = resultJson.optString("VersionDes");
			bean.FMURI = resultJson.optString("FMURI");
			bean.IsNeedUpdate = resultJson.optString("IsNeedUpdate");
		} catch (Exception e) {
			SmartLog.w(TAG, "获取失败", e);
		}
		return null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public VersionBean getVersionBean() {
		return bean;
	}

}

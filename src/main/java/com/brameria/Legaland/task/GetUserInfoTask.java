/*
 * Fetches one user's details from GETUSERINFO, keyed by UIID plus an SCount value. The envelope is
 * read with org.json, and the Result part is mapped to a UserInfoBean with fastjson. Failures are
 * logged through SmartLog.w instead of being thrown.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSON;
import com.brameria.Legaland.mine.bean.UserInfoBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import org.json.JSONObject;

/**
 * 获取用户详细信息
 */
public class GetUserInfoTask extends BaseTask {
	private final String TAG = "GetUserInfoTask";

	private String UIID;
	private String SCount;
	private int resultCode;
	private String resultMessage;
	private UserInfoBean bean;

	public GetUserInfoTask(String uIID, String sCount) {
		super();
		UIID = uIID;
		SCount = sCount;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String url = Constants.GETUSERINFO + "?UIID=" + UIID
				+ "&SCount=" + SCount;
		try {
			String jsonstr = HttpUtil.get(url);
			JSONObject obj = new JSONObject(jsonstr);
			this.resultCode = obj.optInt("Code");
			this.resultMessage = obj.optString("Message");
			// optString returns "" when Result is missing, and that string is handed to fastjson
			// as is.
			bean = JSON.parseObject(obj.optString("Result"), UserInfoBean.class);
			// The requested id is stamped onto the bean, so it carries the UIID that was asked for
			// regardless of what the reply contains.
			bean.UIID = UIID;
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

	public UserInfoBean getUserInfo() {
		return bean;
	}
	
}

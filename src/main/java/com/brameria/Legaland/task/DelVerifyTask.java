/*
 * Deletes a request record by posting UserRefID and UserID to delverify and parsing the reply into
 * a BaseResult via fastjson. The constructor's first argument is sent as UserRefID and the second
 * as UserID. Both are public fields read when doInBackground runs.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 删除请求记录
 */
public class DelVerifyTask extends BaseTask {
	public DelVerifyTask(String userRefID, String userID) {
		UserRefID = userRefID;
		UserID = userID;
	}

	BaseResult baseResult;
	public String UserRefID;
	public String UserID;
	private final String TAG = "DelVerifyTask";

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("UserRefID", UserRefID));
			nameValuePairList.add(new BasicNameValuePair("UserID", UserID));
			String json = HttpUtil.post(Constants.delverify,nameValuePairList);
			// If the post or the parse throws, the warning is logged and baseResult keeps its
			// prior value, which is null on a fresh task.
			baseResult = JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			SmartLog.w(TAG, "提交失败", e);
		}
		return null;
	}

}

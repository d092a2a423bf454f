/*
 * Removes a saved item by posting its id to DelSalonCollect and mapping the reply onto a
 * BaseResult via fastjson. The id is a public field read when doInBackground runs. The result is
 * package-visible and also offered through a getter and a setter.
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
 * 删除收藏
 */
public class DelShouCangTask extends BaseTask {
	public DelShouCangTask(String noteId) {
		this.noteId = noteId;
	}

	public String noteId;
	BaseResult baseResult;
	private final String TAG = "ShouCangTask";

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
			// The noteId given to the constructor is sent under the key CID.
			nameValuePairList.add(new BasicNameValuePair("CID", noteId));
			String json = HttpUtil.post(Constants.DelSalonCollect,nameValuePairList);
			baseResult = JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			// After a logged failure baseResult is not assigned, so getBaseResult returns null on
			// a fresh task.
			SmartLog.w(TAG, "提交失败", e);
		}
		return null;
	}

}

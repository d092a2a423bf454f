/*
 * Posts a request to open or close all services for a user to the OpenAllService endpoint. The
 * request carries the UIID and the IsOpen flag as form fields, and the reply is stored as a
 * BaseResult for the caller. A failure is logged at debug level, and baseResult stays null.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交开通所有的服务
 */
public class OpenAllServiceTask extends BaseTask {
	private final String TAG = "OpenAllServiceTask";

	private String uiid;
	private String isOpen;
	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	/**
	 * Declared after its accessors; getBaseResult returns null until a request succeeds.
	 */
	private BaseResult baseResult;

	public OpenAllServiceTask(String uiid, String isOpen) {
		super();

		this.uiid = uiid;
		this.isOpen = isOpen;
	}

	@Override
	protected Void doInBackground(Void... params) {

		String result = null;
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("UIID", uiid));
			// IsOpen is sent as the string given, with no check on its value.
			list.add(new BasicNameValuePair("IsOpen", isOpen));
			result = HttpUtil.post(
					Constants.OpenAllService, list);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
		} catch (Exception e) {
			Log.d(TAG, "提交失败", e);
		}

		return null;
	}

}

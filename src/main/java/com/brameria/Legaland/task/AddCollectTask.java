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
 * 收藏律圈
 */
public class AddCollectTask extends BaseTask {
	private final String TAG = "AddCollectTask";
	private String uiid;
	private String salonId;
	private BaseResult baseResult;

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public AddCollectTask(String uiid, String salonId) {
		super();
		this.uiid = uiid;
		this.salonId = salonId;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("SalonID", salonId));
			list.add(new BasicNameValuePair("UserID", uiid));
			String json = HttpUtil.post(Constants.AddCollect, list);
			baseResult = JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			SmartLog.w(TAG, "收藏失败", e);
		}
		return null;
	}
}

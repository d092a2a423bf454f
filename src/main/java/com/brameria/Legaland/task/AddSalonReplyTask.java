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
 * 评论律圈
 */
public class AddSalonReplyTask extends BaseTask {
	private final String TAG = "AddSalonReplyTask";
	private String uiid;
	private String salonId;
	private String content;
	private BaseResult baseResult;

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public AddSalonReplyTask(String uiid, String salonId, String content) {
		super();
		this.uiid = uiid;
		this.salonId = salonId;
		this.content = content;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("UIID", uiid));
			list.add(new BasicNameValuePair("SalonID", salonId));
			list.add(new BasicNameValuePair("Content", content));
			String json = HttpUtil.post(Constants.AddSalonReply, list);
			baseResult = JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			SmartLog.w(TAG, "评论失败", e);
		}
		return null;
	}
}

/*
 * Updates one section of a user's profile on the server. The type code chooses which form field
 * carries the content. doInBackground posts the user ID plus that one field to
 * Constants.PerfectUserInfo and keeps the fastjson-parsed reply for getBaseResult.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PerfectUserInfoTask extends BaseTask{
	private BaseResult baseResult;
	public BaseResult getBaseResult() {
		return baseResult;
	}
	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}
	private String uiid;
	private String type;
	private String content;
	public PerfectUserInfoTask(String uiid, String type, String content) {
		super();
		this.uiid = uiid;
		this.type = type;
		this.content = content;
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("UIID", uiid));
		// Type codes "1" to "5" map to Experience, SuccessCase, SocialJob, Awards and Education.
		// For any other code, including null, only UIID is sent. Example: type "3" sends UIID and
		// SocialJob=content.
		if("1".equals(type)){
		    list.add(new BasicNameValuePair("Experience", content));
		}else if("2".equals(type)){
		    list.add(new BasicNameValuePair("SuccessCase", content));
		}else if("3".equals(type)){
		    list.add(new BasicNameValuePair("SocialJob", content));
		}else if("4".equals(type)){
		    list.add(new BasicNameValuePair("Awards", content));
		}else if("5".equals(type)){
		    list.add(new BasicNameValuePair("Education", content));
		}
		String json;
		// If the post or the parsing throws, the stack trace is printed and baseResult is left as
		// it was.
		try {
			json = HttpUtil.post(Constants.PerfectUserInfo, list);
			baseResult = JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

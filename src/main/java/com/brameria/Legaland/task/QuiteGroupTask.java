/*
 * Posts a group ID and a user ID to Constants.quiteGroup and parses the JSON reply into a
 * BaseResult with fastjson. Callers read that result through getBaseResult after the task has run.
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

public class QuiteGroupTask extends BaseTask {
	
	public String GBID;
	public String UserID;
	
	/**
	 * This field is package-private and has no setter. It stays null if the post or the parsing
	 * throws, since the exception is only printed.
	 */
	BaseResult baseResult;
	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public QuiteGroupTask(String gBID, String userID) {
		super();
		GBID = gBID;
		UserID = userID;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("GBID", GBID));
		list.add(new BasicNameValuePair("UserID", UserID));
		String json;
		
		try {
			json = HttpUtil.post(Constants.quiteGroup, list);
			
			baseResult = JSONObject.parseObject(json, BaseResult.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Dissolves a group by posting GBID and UserID to dissolveGroup and parsing the reply into a
 * BaseResult with fastjson. getBaseResult returns it once doInBackground has run.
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

public class DissolveGroupTask extends BaseTask {
	public DissolveGroupTask(String gBID, String userID) {
		GBID = gBID;
		UserID = userID;
	}

	public String GBID;
	public String UserID;
	
	
	
	
	BaseResult baseResult;

	@Override
	protected Void doInBackground(Void... params) {
		List<NameValuePair> nameValuePairList=new ArrayList<NameValuePair>();
		 nameValuePairList.add(new BasicNameValuePair("GBID", GBID));
		 nameValuePairList.add(new BasicNameValuePair("UserID", UserID));
		try {
			// Only the request and the parse are guarded. On failure the stack trace is printed
			// and baseResult stays null, so callers must check for null before reading it.
			String json=HttpUtil.post(Constants.dissolveGroup, nameValuePairList);
			baseResult=JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
    public BaseResult getBaseResult() {
		return baseResult;
	}
}

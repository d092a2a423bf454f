/*
 * Deletes a salon reply by posting UIID and ID to DelSalonReply and parsing the response into a
 * private BaseResult. Callers read it with getBaseResult, and the setter can preset or clear it
 * before or after a run.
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

public class DelSalonReplyTask extends BaseTask{
	private String uiid;
	private String id;
	private BaseResult baseResult;
	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public DelSalonReplyTask(String uiid,String id){
		this.uiid=uiid;
		this.id=id;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		List<NameValuePair> nameValuePairList=new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("UIID", uiid));
		nameValuePairList.add(new BasicNameValuePair("ID", id));
		// Only the post and the parse are inside the try. A failure there prints the stack trace
		// and leaves baseResult unchanged, which is null on a fresh task.
		try {
			String json=HttpUtil.post(Constants.DelSalonReply, nameValuePairList);
			baseResult=JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

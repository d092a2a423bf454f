/*
 * Fetches one saved profile entry for a user and an entry type, keeping the parsed envelope and
 * the Content field from its Result.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

/**
 * 获取单个完善资料信息
 */

public class GetPerfectDataTask extends BaseTask {
	public BaseResult getBaseResult() {
		return baseResult;
	}
	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}



	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String uiid;
	private String type;
	/**
	 * Remains null unless the request, the envelope parse and the Result parse all succeed.
	 */
	private String content;
	private BaseResult baseResult;


	public GetPerfectDataTask(String uiid, String type){
		this.uiid = uiid;
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		String result = null;
		try {
			result = HttpUtil.get(Constants.GetPerfectData + "?UIID=" + uiid + "&type=" + type);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
			// Result is itself a JSON string, so it is parsed again to pull out Content.
			content = JSONObject.parseObject(baseResult.Result).getString("Content");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Loads the full list of salon tags from the GetSalonTagList endpoint, with no parameters, and
 * parses the reply with org.json. Each entry of Result.list becomes a TypeChoiceBean holding the
 * tag id, name and R, G and B values. Callers read the code, message and list through the getters
 * after doInBackground has run.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.common.bean.TypeChoiceBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSalonTagList extends BaseTask {

	private int resultCode;
	private String resultMessage;
	private TypeChoiceBean bean;
	/**
	 * Starts empty, so getResultList returns an empty list rather than null when the request
	 * fails.
	 */
	private List<TypeChoiceBean> beans = new ArrayList<TypeChoiceBean>();

	@Override
	protected Void doInBackground(Void... params) {
		String url = Constants.GetSalonTagList;

		try {
			String jsonstr = HttpUtil.get(url);
			JSONObject obj = new JSONObject(jsonstr);
			this.resultCode = obj.optInt("Code");
			this.resultMessage = obj.optString("Message");
			JSONObject result = obj.optJSONObject("Result");
			// A missing Result or list makes these opt calls return null; the following access
			// throws and is caught, leaving the list empty.
			JSONArray ar = result.optJSONArray("list");
			for (int i = 0; i < ar.length(); i++) {
				bean = new TypeChoiceBean();
				JSONObject ob = (JSONObject) ar.get(i);
				bean.STID = ob.optString("STID");
				bean.STName = ob.optString("STName");
				// The colour parts are stored as strings exactly as sent.
				bean.R = ob.optString("R");
				bean.G = ob.optString("G");
				bean.B = ob.optString("B");
				beans.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}
	
	public List<TypeChoiceBean> getResultList() {
		return beans;
	}
}

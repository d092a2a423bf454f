/*
 * Fetches a list of field entries with a GET whose IsShowOther query value comes from the
 * constructor, and turns each element of Result.list into a FieldBean. The list is created in the
 * constructor and filled in place, so getResultList returns the same object before and after the
 * run. Errors are logged, and entries parsed before a failure remain in the list.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldCoiceTask extends BaseTask {
	private final String TAG = "FieldCoiceTask";

	private String IsShowOther;// 是否要其他
	private int resultCode;
	private String resultMessage;
	private List<FieldBean> beans;

	public FieldCoiceTask(String IsShowOther) {
		super();
		beans = new ArrayList<FieldBean>();
		this.IsShowOther = IsShowOther;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String result = HttpUtil.get(Constants.FIELD_CHOICE
					+ "?IsShowOther=" + IsShowOther);
			JSONObject json = new JSONObject(result);
			resultCode = json.optInt("Code");
			resultMessage = json.optString("Message");
			JSONObject resultJson = json.optJSONObject("Result");
			// If Result is absent, optJSONObject yields null and this call throws; a missing list
			// key throws too. Either way the run ends in the catch with Code and Message already
			// stored.
			JSONArray jsonArray = resultJson.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				FieldBean bean = new FieldBean();
				JSONObject data = (JSONObject) jsonArray.get(i);
				// getString throws when any of the three keys is missing, so one incomplete entry
				// ends the loop and no later entries are added.
				bean.FIID = data.getString("FIID");
				bean.FIName = data.getString("FIName");
				bean.FIIcon = data.getString("FIIcon");
				beans.add(bean);
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "获取失败", e);
		}
		return null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;

	}

	public List<FieldBean> getResultList() {
		return beans;

	}
}

/*
 * Fetches the user's groups of one kind, picked by the integer gbType sent as a query value. It
 * keeps the raw response text in result for the caller to parse. Failure prints a stack trace and
 * leaves result unchanged.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

public class GetGroupList extends BaseTask {
	private String uiid;
	private String result;
	private int gbType;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public GetGroupList(String uiid, int gbType) {
		super();
		this.uiid = uiid;
		this.gbType = gbType;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// For example, uiid "7" with gbType 2 gives the query ?userId=7&gbType=2.
			result = HttpUtil.get(Constants.GETMYGROUP
					+ "?userId=" + uiid + "&gbType=" + gbType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

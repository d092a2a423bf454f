/*
 * Fetches the friend list for a user id with a single GET and keeps the raw response text,
 * unparsed, in result. A failure prints a stack trace and result keeps its previous value.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

public class GetFriendList extends BaseTask {
	private String uiid;
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public GetFriendList(String uiid) {
		super();
		this.uiid = uiid;
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			result = HttpUtil.get(Constants.GET_FRIENDS_LIST+"?userId="+uiid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Removes a member from a team case. It posts TCID and UserID to del_case_member and maps the
 * whole reply onto a BaseResult with fastjson. The result is exposed only through the public
 * baseResult field, which stays null until a reply is parsed.
 */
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
 * 删除团队成员
 */
public class DelCaseMemberTask extends BaseTask {
	public BaseResult baseResult;
	private final String TAG = "DelCaseMemberTask";
	public String TCID;
	public String UserID;

	public DelCaseMemberTask(String tCID, String userID) {
		TCID = tCID;
		UserID = userID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("TCID", TCID));
			nameValuePairList.add(new BasicNameValuePair("UserID", UserID));
			String json = HttpUtil.post(Constants.del_case_member,
					nameValuePairList);
			// fastjson binds the reply's keys to BaseResult properties. If the post or the parse
			// throws, the warning is logged and baseResult keeps its previous value, which is null
			// on a fresh task.
			baseResult = JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			SmartLog.w(TAG, "提交失败", e);
		}
		return null;
	}

}

/*
 * Loads one group's details and member list for a group id and user id, building a
 * GroupInfoResponse by hand from the fastjson tree. The response object is created only after the
 * HTTP call returns. So getResponse gives null if the request throws, and a partly filled object
 * if parsing fails later. Code and GBID are read before the member array and the descriptive
 * fields after it, so a failure in the loop leaves those later fields unset. getTask returns the
 * task itself.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.message.bean.GroupInfoResponse;
import com.brameria.Legaland.message.bean.GroupMemberBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class GetGroupInfoTask extends BaseTask {
	String TAG = "GetGroupInfoTask";
	public String GBID;
	public String UIID;
	GroupInfoResponse response;

	public GetGroupInfoTask(String gBID, String uIID) {
		super();
		GBID = gBID;
		UIID = uIID;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String url = Constants.GET_group_info + "?GBID="
					+ GBID + "&UIID=" + UIID;
			SmartLog.i(TAG, url);
			String result = HttpUtil.get(url);
			response = new GroupInfoResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.Code = jsonObject.getInteger("Code");

			JSONObject resultJsonObject = jsonObject.getJSONObject("Result");
			response.GBID = resultJsonObject.getString("GBID");
			JSONArray jsonArray = resultJsonObject.getJSONArray("GroupRefUser");
			// fastjson's getJSONArray returns null for a missing GroupRefUser key, and then
			// response.beans is left untouched instead of getting an empty list.
			if (jsonArray != null) {
				List<GroupMemberBean> beans = new ArrayList<GroupMemberBean>();
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Each member is built from UserId, UserName and UserPic in that argument
					// order; getString returns null for a missing key rather than throwing.
					GroupMemberBean groupMemberBean = new GroupMemberBean(
							object.getString("UserId"),
							object.getString("UserName"),
							object.getString("UserPic"));
					beans.add(groupMemberBean);
				}
				// The list is attached only after every member is built, so an error inside the
				// loop leaves response.beans without a partial list.
				response.beans = beans;
			}

			response.GBName = resultJsonObject.getString("GBName");
			response.GBDes = resultJsonObject.getString("GBDes");
			response.FIName = resultJsonObject.getString("FIName");
			response.GBProvince = resultJsonObject.getString("GBProvince");
			response.GBPic = resultJsonObject.getString("GBPic");
			response.GBCity = resultJsonObject.getString("GBCity");
			response.GBSize = resultJsonObject.getString("GBSize");
			response.GRUName = resultJsonObject.getString("GRUName");
			response.UIName = resultJsonObject.getString("UIName");
			response.UIPic = resultJsonObject.getString("UIPic");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public GetGroupInfoTask getTask() {
		return this;
	}

	public GroupInfoResponse getResponse() {
		return response;
	}
}

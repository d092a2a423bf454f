/*
 * Fetches a user's service listing by UIID in three fastjson passes. The envelope goes into
 * BaseResult, its Result text into a LawyerServerBean, and that bean's list text into
 * LawyerServerChildBean items stored on the same bean. Each pass needs the one before it, so a
 * failure anywhere is logged and stops the rest.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.orders.bean.LawyerServerBean;
import com.brameria.Legaland.orders.bean.LawyerServerChildBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

public class GetLawyerServerTask extends BaseTask {
	private final String TAG = "GetLawyerServerTask";
	private String 		uiid;
	private LawyerServerBean lawyerServerBean;
	private BaseResult baseResult;
	public LawyerServerBean getLawyerServerBean() {
		return lawyerServerBean;
	}
	public void setLawyerServerBean(LawyerServerBean lawyerServerBean) {
		this.lawyerServerBean = lawyerServerBean;
	}
	public BaseResult getBaseResult() {
		return baseResult;
	}
	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}
	public GetLawyerServerTask(String uiid) {
		super();
		this.uiid = uiid;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String result = HttpUtil.get(Constants.GetLawyerServer+ "?UIID="+uiid);
			baseResult=JSONObject.parseObject(result,BaseResult.class);
			 lawyerServerBean=JSONObject.parseObject(baseResult.Result,LawyerServerBean.class);
			 // list carries the children as JSON text; parseArray turns it into typed beans, and a
			 // null list text yields null beans rather than an empty list.
			 lawyerServerBean.beans=JSONObject.parseArray(lawyerServerBean.list,LawyerServerChildBean.class);
		} catch (Exception e) {
			Log.e(TAG, "获取失败", e);
		}
		return null;
	}

}

/*
 * Fetches one service record by USID and decodes the reply in two fastjson stages. The envelope
 * goes into BaseResult, then its Result text into a LawyerServerChildBean. Failures are logged
 * through android.util.Log and leave the later stage unset.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.orders.bean.LawyerServerChildBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

public class GetLawyerServerDetailTask extends BaseTask {
	private final String TAG = "GetLawyerServerDetailTask";
	private String 		usid;
	private LawyerServerChildBean lawyerServerChildBean;
	private BaseResult baseResult;
	public LawyerServerChildBean getLawyerServerChildBean() {
		return lawyerServerChildBean;
	}
	public void setLawyerServerChildBean(LawyerServerChildBean lawyerServerChildBean) {
		this.lawyerServerChildBean = lawyerServerChildBean;
	}
	public BaseResult getBaseResult() {
		return baseResult;
	}
	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}
	public GetLawyerServerDetailTask(String uSID) {
		super();
		this.usid=uSID;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String result = HttpUtil.get(Constants.GetLawyerServerDetail+ "?USID="+usid);
			baseResult=JSONObject.parseObject(result,BaseResult.class);
			// Result is itself JSON text, hence this second parse; if the first stage throws, this
			// line is skipped and lawyerServerChildBean keeps its prior value.
			lawyerServerChildBean=JSONObject.parseObject(baseResult.Result,LawyerServerChildBean.class);
		} catch (Exception e) {
			Log.e(TAG, "获取失败", e);
		}
		return null;
	}

}

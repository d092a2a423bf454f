/*
 * Requests the detail of one order by its ID and maps the Result string of the response onto a
 * MyOrdersDetailBean.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.orders.bean.MyOrdersDetailBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

public class GetOrderDetailTask extends BaseTask {

	private final String TAG = "GetOrderDetailTask";
	private String SOID;//订单ID
	/**
	 * Starts as an empty bean, so getResult returns this empty instance and not null when the
	 * request or either parse throws before replacing it.
	 */
	private MyOrdersDetailBean bean = new MyOrdersDetailBean();
	private BaseResult baseResult;
	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	
	public GetOrderDetailTask(String SOID) {
		this.SOID = SOID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtil
					.get(Constants.SERVER_URL + "/SOrder/GetOrderDetail?SOID="+ SOID);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
			bean = JSONObject.parseObject(baseResult.Result, MyOrdersDetailBean.class);
		} catch (Exception e) {
			SmartLog.w(TAG, "获取失败", e);
		}
		return null;
	}

	public MyOrdersDetailBean getResult(){
		return this.bean;
	}

}

/*
 * Fetches order statistics for one user from the GetSCodeCount endpoint and keeps four count
 * values as strings. The reply is mapped to a BaseResult, and its Result string is parsed into a
 * JSON object from which OrderCount1 through OrderCount4 are read. Callers read the counts through
 * the getters after doInBackground has run. On failure the stack trace is printed, and any count
 * not yet set stays null.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

/**
 * 获取订单统计信息
 */
public class GetSOrderCountTask extends BaseTask {

	private String uiid;
	private final String TAG = "GetSOrderCountTask";
	private BaseResult baseResult;

	/**
	 * Kept as the raw strings the server sends; getString yields null for a missing key, so a
	 * count absent from the reply reads as null.
	 */
	private String OrderCount1;
	private String OrderCount2;
	private String OrderCount3;
	private String OrderCount4;

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public GetSOrderCountTask(String uiid) {
		super();

		this.uiid = uiid;
	}

	public String getOrderCount3() {
		return OrderCount3;
	}

	public void setOrderCount3(String orderCount3) {
		OrderCount3 = orderCount3;
	}

	public String getOrderCount2() {
		return OrderCount2;
	}

	public void setOrderCount2(String orderCount2) {
		OrderCount2 = orderCount2;
	}

	public String getOrderCount4() {
		return OrderCount4;
	}

	public void setOrderCount4(String orderCount4) {
		OrderCount4 = orderCount4;
	}

	public String getOrderCount1() {
		return OrderCount1;
	}

	public void setOrderCount1(String orderCount1) {
		OrderCount1 = orderCount1;
	}

	@Override
	protected Void doInBackground(Void... params) {

		String result = null;
		try {
			result = HttpUtil
					.get(Constants.GetSCodeCount + "?uiid="
							+ uiid);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
			// Result is a JSON string inside the reply, so it is parsed a second time to reach the
			// count keys.
			JSONObject obj = JSONObject.parseObject(baseResult.Result);
			// The counts are set in order 1 to 4, so an exception partway through leaves the later
			// counts null.
			setOrderCount1(obj.getString("OrderCount1"));
			setOrderCount2(obj.getString("OrderCount2"));
			setOrderCount3(obj.getString("OrderCount3"));
			setOrderCount4(obj.getString("OrderCount4"));
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

}

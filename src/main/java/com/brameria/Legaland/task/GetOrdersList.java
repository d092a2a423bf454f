/*
 * Fetches one page of the user's orders for a given state code, using org.json. doInBackground
 * stores Code and Message, then builds a MyOrdersBean for each element of Result.list and appends
 * it to beans. Results are read through getResultCode, getResultMessage and getResultList once the
 * task has run. Failures are logged and leave whatever was parsed so far.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.orders.bean.MyOrdersBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**根据状态获取订单列表
 */
public class GetOrdersList extends BaseTask{

	private final String TAG = "GetOrdersList";
	private List<MyOrdersBean> beans = new ArrayList<MyOrdersBean>();
	private String UIID;//用户ID
	private int state;//订单状态
	private String cur;//当前页数
	private String rows;//每页条数
	
	private int resultCode;
	private String resultMessage;
	
	public GetOrdersList(String UIID,int state,String cur,String rows) {
		this.state = state;
		this.UIID = UIID;
		this.cur = cur;
		this.rows = rows;
	}
	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtil
					.get(Constants.GetOrdersList + "?UIID="+ UIID + "&state=" + state + "&cur=" + cur + "&rows=" + rows);
			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
			JSONObject jsonObject2 = jsonObject.optJSONObject("Result");
			// getJSONArray and the getString calls below throw when a key is missing. So an order
			// lacking, for example, TimeFormat stops the loop there, while earlier orders stay in
			// beans.
			JSONArray array = jsonObject2.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				MyOrdersBean myOrdersBean = new MyOrdersBean();
				JSONObject bean = (JSONObject) array.get(i);
				myOrdersBean.SOID = bean.getString("SOID");
				myOrdersBean.OPState = bean.getString("OPState");
				myOrdersBean.TotalMoney = bean.getString("TotalMoney");
				myOrdersBean.CreateTime = bean.getString("CreateTime");
				myOrdersBean.UIID = bean.getString("UIID");
				myOrdersBean.STName = bean.getString("STName");
				myOrdersBean.STPic = bean.getString("STPic");
				myOrdersBean.TimeFormat = bean.getString("TimeFormat");
				beans.add(myOrdersBean);
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "获取失败", e);
		}
		return null;
	}
	public int getResultCode(){
		return this.resultCode;
	}
	public String getResultMessage(){
		return this.resultMessage;
	}
	public List<MyOrdersBean> getResultList(){
		return this.beans;
	}

}

/*
 * Posts an order's SOID and UIID to one of two server endpoints and parses the reply into a
 * BaseResult with fastjson. The isRemind flag picks the endpoint. The constructor fixes all
 * request inputs and doInBackground performs the call. Callers then read baseResult through the
 * getter or the public field. Any exception is logged and swallowed, so baseResult keeps its
 * earlier value, which is null unless setBaseResult was called.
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

public class DoAcceptOrder extends BaseTask {
	private final String TAG = "DoAcceptOrder";
	private String soid;
	private String uiid;
	public BaseResult baseResult;
	/**
	 * Raw reply text; it stays set after parsing even if parsing into BaseResult fails.
	 */
	private String result;
	private boolean isRemind;

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public DoAcceptOrder(String soid, String uiid, boolean isRemind) {
		super();
		this.soid = soid;
		this.uiid = uiid;
		this.isRemind = isRemind;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("SOID", soid));
			list.add(new BasicNameValuePair("UIID", uiid));
			// When isRemind is true the request goes to Constants.SendRemind, otherwise to
			// Constants.DoAcceptOrders; both endpoints get the same two fields.
			if (isRemind) {
				result = HttpUtil.post(Constants.SendRemind, list);
			} else {
				result = HttpUtil.post(Constants.DoAcceptOrders,
						list);
			}

			baseResult = JSONObject.parseObject(result, BaseResult.class);
		} catch (Exception e) {
			SmartLog.w(TAG, "提交失败", e);
		}
		return null;
	}

}

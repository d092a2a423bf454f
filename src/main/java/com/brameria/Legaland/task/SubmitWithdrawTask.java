/*
 * Submits a withdrawal request by posting the user ID, the amount, the phone number and an SMS
 * verification code to Constants.SubmitWithdraw. The JSON reply is parsed into a BaseResult with
 * fastjson and returned through getBaseResult.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubmitWithdrawTask extends BaseTask {
	private final String TAG = "SubmitWithdrawTask";
	private String uiid;
	private String count;
	private String UIPhone;//手机号
	private String Number;//短信验证码
	private BaseResult baseResult;
	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}
	
	public SubmitWithdrawTask(String uiid, String count,String phone,String check_code) {
		super();
		this.uiid = uiid;
		this.count = count;
		this.UIPhone = phone;
		this.Number = check_code;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("UIID", uiid));
			// The amount held in count is sent under the field name Money, as the caller's string
			// unchanged.
			list.add(new BasicNameValuePair("Money", count));
			list.add(new BasicNameValuePair("UIPhone", UIPhone));
			list.add(new BasicNameValuePair("Number", Number));
			String json = HttpUtil.post(Constants.SubmitWithdraw, list);
			
			// If anything throws, the error is logged and baseResult keeps its prior value.
			baseResult = JSONObject.parseObject(json, BaseResult.class);
			
		} catch (Exception e) {
			Log.e(TAG, "提交出错", e);
		}
		
		return null;
	}
}

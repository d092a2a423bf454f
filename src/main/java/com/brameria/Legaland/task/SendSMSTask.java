/*
 * Requests a verification SMS with a GET to Constants.SEND_SMS, passing phone and sendType as
 * query parameters. It then reads Result, Code and Message from the JSON reply for the three
 * getters.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import org.json.JSONObject;

public class SendSMSTask extends BaseTask
{
	private final String TAG = "GetVerificationCodeTask";

	public String getResultString() {
		return resultString;
	}


	public int getResultCode()
	{
		return resultCode;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	private String phone;
	private int sendType;//短信业务类型

	private int resultCode;
	private String resultMessage,resultString;

	public SendSMSTask(String phone, int sendType)
	{
		super();
		this.phone = phone;
		this.sendType = sendType;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			String url = Constants.SEND_SMS+"?";
			// The phone number is appended without URL encoding. sendType is an int, so a value of
			// 2 gives &sendType=2.
			url+="phone="+phone;
			url+="&sendType="+sendType;
			
			String json = HttpUtil.get(url);
			JSONObject jsonObject = new JSONObject(json);
			// Missing keys give empty strings or 0. If anything throws, the string fields stay
			// null and the code stays 0.
			resultString=jsonObject.optString("Result");
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "发送验证码失败", e);
		}
		return null;
	}
}

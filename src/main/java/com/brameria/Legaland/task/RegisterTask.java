/*
 * Registers a user by passing phone, password, name, law number, registration type, organization,
 * a path and a client ID to HttpUtil.uploadRegistInfo with Constants.REGISTER. It then reads Code
 * and Message from the JSON reply with org.json and exposes them through the two getters.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import org.json.JSONObject;

public class RegisterTask extends BaseTask
{

	private final String TAG = RegisterTask.class.getSimpleName();

	public int getResultCode()
	{
		return resultCode;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	private String path;
	private String UIPhone;
	private String UIPwd;
	private String UIName;
	private String UILawNumber;
	private int UIRegType;
	private String orginization;
	private String ClientID;

	public RegisterTask(String uIPhone, String uIPwd, String uIName, String uILawNumber, String orginization,
			String path,String ClientID)
	{
		super();
		UIPhone = uIPhone;
		UIPwd = uIPwd;
		UIName = uIName;
		UILawNumber = uILawNumber;
		// The registration type is fixed at 1 and sent as the string "1", so callers cannot choose
		// it.
		UIRegType = 1;
		this.orginization = orginization; 
		this.path = path;
		this.ClientID=ClientID;
	}

	private int resultCode;
	private String resultMessage;

	@Override
	protected Void doInBackground(Void... arg0)
	{

		try
		{
			String json = HttpUtil.uploadRegistInfo(Constants.REGISTER, UIPhone, UIPwd, UIName, UILawNumber,
					String.valueOf(UIRegType), orginization, path,ClientID);
			JSONObject jsonObject = new JSONObject(json);
			// On any exception the code stays 0 and the message stays null. A missing key gives 0
			// or an empty string.
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");

		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "注册失败", e);
		}

		return null;
	}
}

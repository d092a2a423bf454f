/*
 * Publishes a case by posting ten form fields to Constants.PUBLISH_CASE: name, content, type,
 * FIID, province, city, nature, payment type, payment amount and user ID. The constructor only
 * stores the values. doInBackground builds the field list, sends it and reads Code and Message
 * from the JSON reply with org.json. The caller then gets these through the two getters.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PublishCaseTask extends BaseTask
{

	private final String TAG = PublishCaseTask.class.getSimpleName();

	private String CaseName;
	private String CaseContent;
	private String CaseType;
	private String FIID;
	private String CaseProvince;
	private String CaseCity;
	private String CaseNature;
	private String CasePayType;
	private String CasePayMoney;
	private String UserID;

	public int getResultCode()
	{
		return resultCode;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	/**
	 * Both fields start as 0 and null. They stay that way when the request or the parsing throws,
	 * since the catch only logs a warning.
	 */
	private int resultCode;
	private String resultMessage;

	public PublishCaseTask(String caseName, String caseContent, String caseType, String fIID, String caseProvince,
			String caseCity, String caseNature, String casePayType, String casePayMoney, String userID)
	{
		super();
		CaseName = caseName;
		CaseContent = caseContent;
		CaseType = caseType;
		FIID = fIID;
		CaseProvince = caseProvince;
		CaseCity = caseCity;
		CaseNature = caseNature;
		CasePayType = casePayType;
		CasePayMoney = casePayMoney;
		UserID = userID;
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{

		try
		{
			// Each value goes out as the caller's string, unchanged. So the payment amount keeps
			// whatever format the caller gave it.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("CaseName", CaseName));
			list.add(new BasicNameValuePair("CaseContent", CaseContent));
			list.add(new BasicNameValuePair("CaseType", CaseType));
			list.add(new BasicNameValuePair("FIID", FIID));
			list.add(new BasicNameValuePair("CaseProvince", CaseProvince));
			list.add(new BasicNameValuePair("CaseCity", CaseCity));
			list.add(new BasicNameValuePair("CaseNature", CaseNature));
			list.add(new BasicNameValuePair("CasePayType", CasePayType));
			list.add(new BasicNameValuePair("CasePayMoney", CasePayMoney));
			list.add(new BasicNameValuePair("UserID", UserID));
			String json = HttpUtil.post(Constants.PUBLISH_CASE, list);
			JSONObject jsonObject = new JSONObject(json);
			// A missing Code reads as 0 and a missing Message reads as an empty string.
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");

		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "发布失败!", e);
		}

		return null;
	}
}

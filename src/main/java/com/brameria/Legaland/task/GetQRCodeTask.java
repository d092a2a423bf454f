/*
 * Requests QR code data for an ID and a type. It copies HeadPic, QPic, QCode and QType from Result
 * into a new QRCodeBean and records the response's Code and Message.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.mine.bean.QRCodeBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import org.json.JSONObject;

public class GetQRCodeTask extends BaseTask {
	
	private final String TAG = "GetQRCodeTask";
	private int resultCode;
	private String resultMessage;
	private QRCodeBean bean;
	private String uiid,type;
	
	public GetQRCodeTask(String uiid,int type) {
		this.uiid = uiid;
		// The int type is stored as text for the query; for example, 1 becomes "1".
		this.type = type+"";
	}
	
	
	

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtil
					.get(Constants.GETQRCODE + "?ID=" + uiid
							+ "&type=" + type);
			JSONObject jsonObject = new JSONObject(result);
			// getJSONObject throws when Result is missing, which skips everything below. bean,
			// resultCode and resultMessage then keep null, 0 and null.
			JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
			bean = new QRCodeBean();
			bean.HeadPic = jsonObject2.optString("HeadPic");
			bean.QPic = jsonObject2.optString("QPic");
			bean.QCode = jsonObject2.optString("QCode");
			bean.QType = jsonObject2.optString("QType");
			// Code and Message are read only after the bean has been filled, so they stay unset
			// whenever the Result lookup fails.
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
			
		} catch (Exception e) {
			SmartLog.w(TAG, "获取失败", e);
		}
		return null;
	}
	
	public String getResultMessage() {
		return resultMessage;
	}

	public int getResultCode() {
		return resultCode;
	}
	public QRCodeBean getQRCodeBean(){
		return bean;
	}

}

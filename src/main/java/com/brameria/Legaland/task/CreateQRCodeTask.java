/*
 * Uploads a QR code bitmap with a user id, group id, code string and type through
 * ImageUtil.uploadBitmap to CREATEQRCODE. It then reads Code, Message and a nested Result object.
 * QPic, QCode and QType from Result are copied into a QRCodeBean, which getQRCodeBean returns.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.graphics.Bitmap;

import com.brameria.Legaland.mine.bean.QRCodeBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.ImageUtil;
import com.brameria.library.util.SmartLog;

import org.json.JSONObject;

/**
 * 添加二维码
 */
public class CreateQRCodeTask extends BaseTask {
	private int resultCode;
	private String resultMessage;
	private final String TAG = "CreateQRCodeTask";
	private Bitmap qrCodeBiemap;
	private String uiid;
	private String GBID;
	private String QCode;
	private String type;
	private QRCodeBean bean;

	public CreateQRCodeTask(String uiid, String GBID, String QCode,
			Bitmap qrCodeBitmap, String type) {
		this.uiid = uiid;
		this.GBID = GBID;
		this.QCode = QCode;
		this.qrCodeBiemap = qrCodeBitmap;
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String json = ImageUtil.uploadBitmap(Constants.CREATEQRCODE,
					uiid, GBID, QCode, qrCodeBiemap, type);
			JSONObject jsonObject = new JSONObject(json);
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
			// getJSONObject throws when Result is missing or not an object. The bean is created
			// only after this line, so getQRCodeBean then returns null even though code and
			// message are already set.
			JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
			bean = new QRCodeBean();
			bean.QPic = jsonObject1.optString("QPic");
			bean.QCode = jsonObject1.optString("QCode");
			bean.QType = jsonObject1.optString("QType");
		} catch (Exception e) {
			SmartLog.w(TAG, "创建失败", e);
		}
		return null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public QRCodeBean getQRCodeBean() {
		return bean;
	}
}

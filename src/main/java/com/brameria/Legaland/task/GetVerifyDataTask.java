/*
 * Downloads the verification messages for a user from the verfiy endpoint and maps Result.list
 * into VerifyMessage objects. Each message's id is set from its MsgType, and the message is then
 * written to the local database through LegalandApplication.dbUtils. The code and the list are
 * stored in public fields that also have getters.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.entity.VerifyMessage;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class GetVerifyDataTask extends BaseTask {
	public int code;
	public String userId;
	public List<VerifyMessage> list;
	private final String TAG="GetVerifyDataTask";

	public GetVerifyDataTask(String userId) {
		super();
		this.userId = userId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<VerifyMessage> getList() {
		return list;
	}

	public void setList(List<VerifyMessage> list) {
		this.list = list;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String url = Constants.verfiy + "?userId=" + userId;
			String json = HttpUtil.get(url);
			JSONObject jsonObject = JSONObject.parseObject(json);
			// getIntValue yields 0 when Code is absent.
			code = jsonObject.getIntValue("Code");
			JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
			list=JSONArray.parseArray(jsonObject2.getString("list"), VerifyMessage.class);
			// The list is null when Result has no list, so the guard skips storing in that case.
			if(list!=null){
				for(VerifyMessage verifyMessage:list){
					// MsgType 0 takes its id from UIID and MsgType 1 from GBID; any other type
					// keeps the id it was parsed with.
					if(verifyMessage.MsgType==0){
						verifyMessage.id=verifyMessage.UIID;
					}else if(verifyMessage.MsgType==1){
						verifyMessage.id=verifyMessage.GBID;
					}
					// save fails when the record already exists, so update it instead
					try {
						LegalandApplication.dbUtils.save(verifyMessage);
					} catch (DbException e) {
						try {
							// Only the listed columns are written, so other columns of the stored
							// record keep their values; a failed update is logged and the loop
							// moves on to the next message.
							LegalandApplication.dbUtils.update(verifyMessage, "UIPhone", "FAID", "FAContent", "FAAgree",
									"FATime", "VerifyType", "MsgType","MessageCommand", "UIID", "UIName", "UIPic", "GBID", "GBName",
									"GBPic");
						} catch (DbException e1) {
							SmartLog.w(TAG, "保存失败", e1);
						}
					}
					
				}
			}
		} catch (Exception e) {
			// A failure in the request or parsing ends the whole run; messages already saved stay
			// in the database.
			SmartLog.w(TAG, "获取失败", e);
		}
		return null;
	}
}

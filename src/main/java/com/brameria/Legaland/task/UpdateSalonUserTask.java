/*
 * Updates the state of one record by posting SUID and SUState to Constants.UPDATESALONUSER. It
 * parses the JSON reply's Code and Message into the fields read by the getters. On any exception
 * the failure is logged under TAG, and resultCode stays 0 and resultMessage stays null.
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

/**
 * 名称：更改沙龙用户状态
 */
public class UpdateSalonUserTask extends BaseTask {
    private final String TAG = "UpdateSalonUserTask";
    // 沙龙用户id
    private String SUID;

    // 沙龙用户状态
    private String SUState;

    // 返回code
    private int resultCode;

    // 返回结果
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public UpdateSalonUserTask(String SUID, String SUState) {
        super();
        this.SUID = SUID;
        this.SUState = SUState;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("SUID", SUID));
            list.add(new BasicNameValuePair("SUState", SUState));
            // Keys match the field names exactly. The reply is parsed only if the post returns a
            // body that is a JSON object; anything else throws into the catch below.
            String result = HttpUtil.post(Constants.UPDATESALONUSER, list);
            JSONObject obj = new JSONObject(result);
            resultCode = obj.optInt("Code");
            resultMessage = obj.optString("Message");
        } catch (Exception e) {
            // 管理报错信息
            SmartLog.w(TAG, "解析出错", e);
        }
        return null;
    }
}

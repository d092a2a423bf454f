/*
 * Sends a state change for one record by posting CBID and CBState as form fields to
 * Constants.UpdateCBState. It then reads Code and Message from the JSON reply into resultCode and
 * resultMessage. Callers read the getters after the task runs; if the post or parsing fails, the
 * exception is logged under TAG and the fields keep 0 and null.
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
 * 名称：更改抢单状态
 */
public class UpdateCBStateTask extends BaseTask {
    private final String TAG = "UpdateCBStateTask";
    // 抢单id
    private String CBID;

    // 投标状态
    private String CBState;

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

    public UpdateCBStateTask(String cBID, String cBState) {
        super();
        CBID = cBID;
        CBState = cBState;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("CBID", CBID));
            list.add(new BasicNameValuePair("CBState", CBState));
            // The reply must be a JSON object. A missing Code yields 0, and a missing Message
            // yields an empty string.
            String result = HttpUtil.post(Constants.UpdateCBState, list);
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

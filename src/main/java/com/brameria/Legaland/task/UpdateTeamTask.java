/*
 * Updates the state of one record by posting TCTID and TCTState to Constants.UpdateTeamTask. It
 * parses the JSON reply into resultCode and resultMessage for the getters. Failures are logged
 * under TAG and leave the defaults, 0 and null.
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
 * 名称：更改团队任务状态
 */
public class UpdateTeamTask extends BaseTask {
    private final String TAG = "UpdateTeamTask";
    // 任务id
    private String TCTID;

    // 任务状态
    private String TCTState;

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

    public UpdateTeamTask(String tCTID, String tCTState) {
        super();
        TCTID = tCTID;
        TCTState = tCTState;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("TCTID", TCTID));
            list.add(new BasicNameValuePair("TCTState", TCTState));
            String result = HttpUtil.post(Constants.UpdateTeamTask, list);
            JSONObject obj = new JSONObject(result);
            resultCode = obj.optInt("Code");
            // The message comes from the reply's Result key, not Message, so getResultMessage
            // returns whatever text the server put under Result.
            resultMessage = obj.optString("Result");
        } catch (Exception e) {
            // 管理报错信息
            SmartLog.w(TAG, "解析出错", e);
        }
        return null;
    }
}

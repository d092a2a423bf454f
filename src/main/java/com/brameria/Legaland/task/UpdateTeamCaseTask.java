/*
 * Updates the state of one record by posting TCID and TCState to Constants.UPDATETEAMCASE. It
 * parses the reply's Code and Message into the fields behind the getters. Unlike the other tasks
 * here, a failure is printed with printStackTrace instead of going through SmartLog.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 名称：更改团队案件状态
 */
public class UpdateTeamCaseTask extends BaseTask {
    private final String TAG = "UpdateTeamCaseTask";

    // 团队案件id
    private String TCID;

    // 团队案件状态
    private String TCState;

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

    public UpdateTeamCaseTask(String TCID, String TCState) {
        super();
        this.TCID = TCID;
        this.TCState = TCState;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("TCID", TCID));
            list.add(new BasicNameValuePair("TCState", TCState));
            // optInt and optString fall back to 0 and an empty string when the reply lacks those
            // keys. If the post or parsing throws, the fields keep 0 and null.
            String result = HttpUtil.post(Constants.UPDATETEAMCASE, list);
            JSONObject obj = new JSONObject(result);
            resultCode = obj.optInt("Code");
            resultMessage = obj.optString("Message");
        } catch (Exception e) {
            // 管理报错信息
            e.printStackTrace();
        }
        return null;
    }
}

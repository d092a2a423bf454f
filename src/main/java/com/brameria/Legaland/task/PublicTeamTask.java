/*
 * Posts one TCTIDS value to Constants.PUBLISHTEAMTASK and reads the Code and Message fields out of
 * the JSON reply with org.json. Callers read them through getResultCode and getResultMessage after
 * the task runs.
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

public class PublicTeamTask extends BaseTask {

    private final String TAG = "PublicTeamTask";
    private String TCTIDS;
    private int resultCode;
    private String resultMessage;

    public PublicTeamTask(String tCTIDS) {
        super();
        TCTIDS = tCTIDS;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("TCTIDS", TCTIDS));

            String json = HttpUtil.post(Constants.PUBLISHTEAMTASK, list);

            JSONObject jsonObject = new JSONObject(json);
            // A missing key gives 0 from optInt and an empty string from optString. If the post or
            // the parsing throws, the fields keep their defaults of 0 and null, and only a warning
            // is logged.
            resultCode = jsonObject.optInt("Code");
            resultMessage = jsonObject.optString("Message");
        } catch (Exception e) {
            SmartLog.w(TAG, "解析失败", e);
        }
        return null;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}

/*
 * Sends the full list of ids chosen for a user to Constants.UPDATEFIELD. doInBackground joins the
 * id array into one comma-separated string and posts it with the user id. It then reads Code and
 * Message from the reply into the fields behind the getters.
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

public class UpdateUserFieldTask extends BaseTask {
    private final String TAG = "UpdateUserFieldTask";
    /**
     * Starts empty, and doInBackground appends to it rather than resetting it, so it holds the
     * joined ids only after a run.
     */
    private String fiids = "";

    private String[] FIIDS;

    private String UserID;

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

    /**
     * The array reference is stored as given. A null array makes the join loop throw, which is
     * caught and logged, so no request is sent and resultCode stays 0.
     */
    public UpdateUserFieldTask(String[] fIID, String userID) {
        super();
        FIIDS = fIID;
        this.UserID = userID;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // 以逗号拼接领域id
            for (int i = 0; i < FIIDS.length; i++) {
                // Every id but the last gets a trailing comma, so {"3","7","9"} becomes "3,7,9". A
                // one-element array adds no comma, and an empty array posts FIIDS as an empty
                // string.
                if (i != FIIDS.length - 1) {
                    fiids += FIIDS[i] + ",";
                } else {
                    fiids += FIIDS[i];
                }
            }
            list.add(new BasicNameValuePair("FIIDS", fiids));
            list.add(new BasicNameValuePair("UserID", UserID));
            String result = HttpUtil.post(Constants.UPDATEFIELD, list);
            JSONObject obj = new JSONObject(result);
            resultCode = obj.optInt("Code");
            resultMessage = obj.optString("Message");
        } catch (Exception e) {
            // 管理报错信息
            SmartLog.w(TAG, "提交失败", e);
        }
        return null;
    }
}

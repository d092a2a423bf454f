/*
 * Changes a user's phone number. It posts the user id, the new number, the current password and a
 * check code to Constants.UPDATEPHONE, then stores the reply's Code and Message for the getters.
 * The values are sent exactly as passed to the constructor.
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

public class UpdatePhoneTask extends BaseTask {

    private final String TAG = "UpdatePhoneTask";

    private String uiid;

    private String oldPsw;

    private String newPhoneNumber;

    private String checkCode;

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
     * The constructor takes uiid, old password, new number, check code. They are posted in a
     * different order and under the keys UIID, UIPhone, UIPwd and Number.
     */
    public UpdatePhoneTask(String uiid, String oldPsw, String newPhoneNumber, String checkCode) {
        super();
        this.uiid = uiid;
        this.oldPsw = oldPsw;
        this.newPhoneNumber = newPhoneNumber;
        this.checkCode = checkCode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        try {
            list.add(new BasicNameValuePair("UIID", uiid));
            list.add(new BasicNameValuePair("UIPhone", newPhoneNumber));
            list.add(new BasicNameValuePair("UIPwd", oldPsw));
            list.add(new BasicNameValuePair("Number", checkCode));
            String result = HttpUtil.post(Constants.UPDATEPHONE, list);
            JSONObject obj = new JSONObject(result);
            // A reply without Code leaves resultCode at 0, the same value it keeps when the
            // request throws. The code alone therefore cannot tell those two cases apart.
            resultCode = obj.optInt("Code");
            resultMessage = obj.optString("Message");
        } catch (Exception e) {
            // 管理报错信息
            SmartLog.w(TAG, "解析出错", e);
        }
        return null;
    }
}

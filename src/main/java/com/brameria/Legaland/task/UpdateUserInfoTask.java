/*
 * Saves a user's edited profile. The constructor takes eleven values, and doInBackground posts
 * them all as form fields to Constants.UPDATEUSERINFO. It then reads Code and Message from the
 * JSON reply into resultCode and resultMessage. Every field is sent on each call, so the caller
 * must pass the values it wants kept as well as the changed ones. On failure the exception is
 * logged and the getters return 0 and null.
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
 * 名称：修改个人信息
 */
public class UpdateUserInfoTask extends BaseTask {
    private final String TAG = "UpdateUserInfoTask";

    // 用户ID
    private String UIID;

    // 用户电话
    private String UIPhone;

    // 用户性别
    private String UISex;

    // 省Code
    private String Province;

    // 城市Code
    private String City;

    // 用户姓名
    private String UIName;

    // 用户邮箱
    private String UIEmail;

    // 律师执业证号
    private String UILawNumber;

    // 用户签名
    private String UISignature;

    /**
     * Sent under the key UIFirm.
     */
    private String UIFirm;

    /**
     * Sent under the key ClientID, last in the form.
     */
    private String ClientID;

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
     * Order is id, phone, sex, province, city, name, email, law number, signature, firm, client
     * id. All are Strings, so a swapped pair compiles and ends up under the wrong key.
     */
    public UpdateUserInfoTask(String uIID, String uIPhone, String uISex, String province,
            String city, String uIName, String uIEmail, String uILawNumber, String uISignature,
            String uIFirm, String clientID) {
        super();
        this.UIID = uIID;
        this.UIPhone = uIPhone;
        this.UISex = uISex;
        this.Province = province;
        this.City = city;
        this.UIName = uIName;
        this.UIEmail = uIEmail;
        this.UILawNumber = uILawNumber;
        this.UISignature = uISignature;
        this.UIFirm = uIFirm;
        this.ClientID = clientID;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("UIID", UIID));
            list.add(new BasicNameValuePair("UIPhone", UIPhone));
            list.add(new BasicNameValuePair("UISex", UISex));
            // Province and City are sent as ProvinceCode and CityCode; every other field uses its
            // own name as the key.
            list.add(new BasicNameValuePair("ProvinceCode", Province));
            list.add(new BasicNameValuePair("CityCode", City));
            list.add(new BasicNameValuePair("UIName", UIName));
            list.add(new BasicNameValuePair("UIEmail", UIEmail));
            list.add(new BasicNameValuePair("UILawNumber", UILawNumber));
            list.add(new BasicNameValuePair("UISignature", UISignature));
            list.add(new BasicNameValuePair("UIFirm", UIFirm));
            list.add(new BasicNameValuePair("ClientID", ClientID));
            String result = HttpUtil.post(Constants.UPDATEUSERINFO, list);
            // A reply without Code gives 0 and one without Message gives an empty string. A body
            // that isn't a JSON object throws and is logged.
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

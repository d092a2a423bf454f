/*
 * Creates a group on the server, optionally with a group header image. The constructor only stores
 * the values. doInBackground picks how to send them by whether an image path was given, posts to
 * Constants.CREATEGROUP either way, and parses the JSON reply into resultCode and resultMessage.
 * Callers read these through the getters after the task has run; if sending or parsing fails, the
 * exception is logged and the fields keep their defaults, 0 and null.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.text.TextUtils;

import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.ImageUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 名称：创建群组（可带群头像）
 */
public class UpLoadGroupHeaderTask extends BaseTask {
    private final String TAG = "UpLoadGroupHeaderTask";
    // 群类型
    private String type;

    private String uiid;

    private String groupName;

    private String size;

    private String FIID;

    private String user;

    private String CaseProvince, CaseCity;
    private String path;

    /**
     * Raw reply body from whichever branch ran; it is only read inside doInBackground, where it is
     * parsed straight after being set.
     */
    private String result;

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
     * Province and city come first and path last, unlike the field order; since every parameter is
     * a String, swapped arguments still compile and are sent under the wrong keys.
     */
    public UpLoadGroupHeaderTask(String CaseProvince, String CaseCity, String type, String uiid,
            String groupName, String size, String Fiid, String user, String path) {
        super();
        this.type = type;

        this.uiid = uiid;

        this.groupName = groupName;

        this.size = size;

        this.user = user;

        this.path = path;

        this.CaseProvince = CaseProvince;

        this.CaseCity = CaseCity;

        this.FIID = Fiid;

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // 无头像时直接提交表单，否则随图片一起上传
            if (TextUtils.isEmpty(path)) {
                // Server keys differ from the field names: CaseCity is sent as CityCode, type as
                // GBType, uiid as UserID, size as GBSize and user as GroupRefUser.
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                NameValuePair cityCode = new BasicNameValuePair("CityCode", CaseCity);
                list.add(cityCode);
                NameValuePair ProvinceCode = new BasicNameValuePair("ProvinceCode", CaseProvince);
                list.add(ProvinceCode);
                NameValuePair Type = new BasicNameValuePair("GBType", type);
                list.add(Type);
                NameValuePair Uiid = new BasicNameValuePair("UserID", uiid);
                list.add(Uiid);
                NameValuePair GroupName = new BasicNameValuePair("GBName", groupName);
                list.add(GroupName);
                NameValuePair groupId = new BasicNameValuePair("FIID", FIID);
                list.add(groupId);
                NameValuePair Size = new BasicNameValuePair("GBSize", size);
                list.add(Size);
                NameValuePair User = new BasicNameValuePair("GroupRefUser", user);
                list.add(User);
                result = HttpUtil.post(Constants.CREATEGROUP, list);
            } else {
                // With a path, the same eight values plus the image path go through
                // ImageUtil.createGroup. Its string reply is then handled by the same parsing as
                // the form branch.
                result = ImageUtil.createGroup(CaseProvince, CaseCity,
                        Constants.CREATEGROUP, type, uiid, groupName, size, FIID, user,
                        path);

            }
            // Both branches meet here. optInt gives 0 when Code is missing or not a number, and
            // the message is read from the Result key, not Message.
            JSONObject obj = new JSONObject(result);
            resultCode = obj.optInt("Code");
            resultMessage = obj.optString("Result");
        } catch (Exception e) {
            // 管理报错信息
            SmartLog.w(TAG, "创建失败", e);
        }
        return null;
    }
}

/*
 * Uploads an image file for a user to Constants.UPLOADUILAWPIC and keeps the server's reply.
 * doInBackground sends the path and uiid through ImageUtil.uploadImageFile. It then reads Code,
 * Message and Result from the JSON reply into the three fields behind the getters.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.ImageUtil;
import com.brameria.library.util.SmartLog;

import org.json.JSONObject;

public class UpLoadUILawImageTask extends BaseTask {
    private final String TAG = "UpLoadUILawImageTask";

    private String uiid;

    private String path;
    // 返回code
    private int resultCode;

    // 返回结果
    private String resultMessage;

    /**
     * Set from the Result key; stays null when the request or the parsing fails.
     */
    private String imageUrl;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Arguments are path first, then uiid, the same order as UpLoadHeaderImageTask.
     */
    public UpLoadUILawImageTask(String path, String uiid) {
        super();
        this.uiid = uiid;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String result = ImageUtil.uploadImageFile(Constants.UPLOADUILAWPIC, uiid,
                    path);
            JSONObject obj = new JSONObject(result);
            resultCode = obj.optInt("Code");
            resultMessage = obj.optString("Message");
            imageUrl = obj.optString("Result");
        } catch (Exception e) {
            // 管理报错信息
            SmartLog.w(TAG, "上传失败", e);
        }
        return null;
    }
}

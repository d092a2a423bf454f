/*
 * Files a report about the item identified by ReportUGID. It posts the reason, the type and that
 * ID to Constants.report and parses the reply into a BaseResult with fastjson. The fields are
 * public and can be changed after construction. doInBackground reads them only when it runs, so
 * any change must happen before the task executes.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportTask extends BaseTask {
    private final String TAG = "ReportTask";
    public String ReportContent; // 举报理由
    public String ReportType; // 举报类型
    public String ReportUGID; // 被举报的id
    public BaseResult baseResult;

    public BaseResult getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    public ReportTask(String reportContent, String reportType, String reportUGID) {
        super();
        ReportContent = reportContent;
        ReportType = reportType;
        ReportUGID = reportUGID;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("ReportContent", ReportContent));
            list.add(new BasicNameValuePair("ReportType", ReportType));
            list.add(new BasicNameValuePair("ReportUGID", ReportUGID));

            String json = HttpUtil.post(Constants.report, list);

            // If the post or the parsing throws, only a warning is logged. baseResult then keeps
            // its previous value, which is null unless setBaseResult was called.
            baseResult = JSONObject.parseObject(json, BaseResult.class);
        } catch (Exception e) {
            SmartLog.w(TAG, "举报失败", e);
        }
        return null;
    }

}

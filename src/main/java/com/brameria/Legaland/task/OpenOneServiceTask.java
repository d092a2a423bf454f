/*
 * Sends a request that turns one service on or off, together with its price, and keeps the parsed
 * server reply. The constructor stores the three values. doInBackground posts them as form fields
 * to Constants.OpenOneService and parses the JSON answer into a BaseResult with fastjson. Callers
 * read that result through getBaseResult once the task has run.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OpenOneServiceTask extends BaseTask {
    private final String TAG = "OpenOneServiceTask";
    private String usid;// 服务ID
    private String isOpen;// 是否开启当前服务
    private String usPrice;// 服务价格
    /**
     * If the post or the parsing throws, this keeps its previous value, because the exception is
     * only logged. That value is null unless setBaseResult was called.
     */
    private BaseResult baseResult;

    public BaseResult getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    public OpenOneServiceTask(String usid, String isOpen, String usPrice) {
        super();
        this.usid = usid;
        this.isOpen = isOpen;
        this.usPrice = usPrice;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("USID", usid));
            list.add(new BasicNameValuePair("IsOpen", isOpen));
            list.add(new BasicNameValuePair("USPrice", usPrice));
            String json = HttpUtil.post(Constants.OpenOneService, list);

            baseResult = JSONObject.parseObject(json, BaseResult.class);

        } catch (Exception e) {
            Log.e(TAG, "获取失败", e);
        }

        return null;
    }

}

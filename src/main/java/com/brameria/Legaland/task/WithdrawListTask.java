/*
 * Loads one page of money records for a user. The flag chooses between two endpoints,
 * Constants.WithdrawList when true and Constants.BalanceList when false. Both share the same query
 * and reply format. The reply is parsed with fastjson in two steps: first into a BaseResult, then
 * its Result string's list array into MyMoneyBean objects. Callers read both results through the
 * getters after the task has run.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.mine.bean.MyMoneyBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.List;

/**
 * 提现记录 / 收支明细task
 */
public class WithdrawListTask extends BaseTask {

    private BaseResult baseResult;
    private List<MyMoneyBean> beans;
    private String result;

    /**
     * Cur and rows are passed through as strings and appended to the query unchanged.
     */
    public WithdrawListTask(String UIID, String Cur, String rows,boolean flag) {
        this.UIID = UIID;
        this.Cur = Cur;
        this.rows = rows;
        this.flag = flag;
    }

    public BaseResult getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    public List<MyMoneyBean> getBeans() {
        return beans;
    }

    public void setBeans(List<MyMoneyBean> beans) {
        this.beans = beans;
    }

    public String UIID;
    public String Cur;
    public String rows;
    // true 取提现记录，false 取收支明细
    private boolean flag;

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            if (flag){
                // With UIID "12", Cur "1" and rows "10", the request goes to
                // Constants.WithdrawList + "?UIID=12&Cur=1&rows=10".
                result = HttpUtil.get(Constants.WithdrawList + "?UIID=" + UIID + "&Cur=" + Cur + "&rows=" + rows);
            }else{
                result = HttpUtil.get(Constants.BalanceList + "?UIID=" + UIID + "&Cur=" + Cur + "&rows=" + rows);
            }
            baseResult = JSONObject.parseObject(result, BaseResult.class);
            // Result must itself be a JSON object string holding a list array. If this step
            // throws, baseResult is already set but beans keeps its earlier value.
            beans = JSONObject.parseArray(JSONObject.parseObject(baseResult.Result).getString("list"), MyMoneyBean.class);
        } catch (Exception e) {
            // 管理报错信息
            e.printStackTrace();
        }
        return null;
    }
}

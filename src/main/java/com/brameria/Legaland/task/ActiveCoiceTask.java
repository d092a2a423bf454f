package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.lvquan.bean.ActiveBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取律圈标签（活动类型）列表
 */
public class ActiveCoiceTask extends BaseTask {
	private final String TAG = "ActiveCoiceTask";
	private BaseResult baseResult;
	private List<ActiveBean> beans;

	public ActiveCoiceTask() {
		super();
		beans = new ArrayList<ActiveBean>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String json = HttpUtil.get(Constants.GetActiveList);
			baseResult = JSONObject.parseObject(json, BaseResult.class);
			if (baseResult.Code == 10000) {
				String list = JSONObject.parseObject(baseResult.getResult()).getString("list");
				beans.addAll(JSONObject.parseArray(list, ActiveBean.class));
			}
		} catch (Exception e) {
			SmartLog.w(TAG, "获取失败", e);
		}
		return null;
	}

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public List<ActiveBean> getBeans() {
		return beans;
	}
}

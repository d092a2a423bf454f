/*
 * Asks the HasActivate endpoint whether the user with this uiid has been activated and keeps the
 * reply as a BaseResult for the caller to read. A failure is logged with Log.e and leaves
 * baseResult null.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

/**
 * 判断当前用户是否激活
 */
public class HasActiviteTask extends BaseTask {

	private String uiid;
	private final String TAG = "HasActiviteTask";
	private BaseResult baseResult;

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public HasActiviteTask(String uiid) {
		super();

		this.uiid = uiid;
	}

	@Override
	protected Void doInBackground(Void... params) {

		String result = null;
		try {
			result = HttpUtil
					.get(Constants.HasActivate + "?uiid="
							+ uiid);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

		return null;
	}

}

/*
 * Asks the GetValidBank endpoint about the given bank number and keeps the whole reply as a
 * BaseResult without parsing Result further. Callers inspect it through getBaseResult. On failure
 * the stack trace is printed and baseResult stays null.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

/**
 * 获取所有的未失效的银行集合
 */
public class GetValidBankTask extends BaseTask {

	private String bankNo;
	private final String TAG = "GetValidBankTask";
	private BaseResult baseResult;

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public GetValidBankTask(String bankNo) {
		super();

		this.bankNo = bankNo;
	}

	@Override
	protected Void doInBackground(Void... params) {

		String result = null;
		try {
			// The bank number is appended to the query as given.
			result = HttpUtil
					.get(Constants.GetValidBank + "?bankNo="
							+ bankNo);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

}

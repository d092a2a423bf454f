/*
 * Requests a token for the logged-in user, whose UIID is read from LocalCache, by calling
 * /OAuth/GetToken on SERVER_URL. The reply is mapped into a BaseResult, and its Result string into
 * a TokenBean. If no UIID is cached, no request is made and both fields stay null.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.common.bean.TokenBean;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

public class GetTokenTask extends BaseTask {

	
	private TokenBean tokenBean;
	private BaseResult baseResult;
	
	public TokenBean getTokenBean() {
		return tokenBean;
	}

	public void setTokenBean(TokenBean tokenBean) {
		this.tokenBean = tokenBean;
	}
	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String uiid=LocalCache.getInstance(LegalandApplication.application).getUIID();
		// TextUtils.isEmpty is true for both null and "", so a missing or blank id skips the
		// request.
		if(!TextUtils.isEmpty(uiid)){
		try {
			String url = Constants.SERVER_URL + "/OAuth/GetToken?UserId="+uiid;
			String jsonstr = HttpUtil.get(url);

			baseResult = JSONObject.parseObject(jsonstr,
					BaseResult.class);
			// Result is a nested JSON string and is parsed a second time into the token bean.
			tokenBean=JSONObject.parseObject(baseResult.Result, TokenBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return null;
	}

}

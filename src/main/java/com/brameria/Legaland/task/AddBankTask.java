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

/**
 * 绑定（type 2）或修改（type 1）提现银行卡
 */
public class AddBankTask extends BaseTask {
	private final String TAG = "AddBankTask";
	private String uiid;
	private String userName;//开户人姓名
	private String cardNo;//银行账户
	private String branchName;//开户行
	private String provinceCode;
	private String cityCode;
	private int type;
	private BaseResult baseResult;

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public AddBankTask(String uiid, String userName, String cardNo, String branchName, String provinceCode,
			String cityCode, int type) {
		super();
		this.uiid = uiid;
		this.userName = userName;
		this.cardNo = cardNo;
		this.branchName = branchName;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("UIID", uiid));
			list.add(new BasicNameValuePair("BName", userName));
			list.add(new BasicNameValuePair("BankNo", cardNo));
			list.add(new BasicNameValuePair("BranchName", branchName));
			list.add(new BasicNameValuePair("ProvinceCode", provinceCode));
			list.add(new BasicNameValuePair("CityCode", cityCode));
			list.add(new BasicNameValuePair("Type", type + ""));
			String json = HttpUtil.post(Constants.AddBank, list);
			baseResult = JSONObject.parseObject(json, BaseResult.class);
		} catch (Exception e) {
			SmartLog.w(TAG, "提交失败", e);
		}
		return null;
	}
}

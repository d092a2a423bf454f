/*
 * Requests a page of bank account entries for a user, sending Cur and rows as query values, and
 * converts each element of Result.list into a BankBean. The list is created once in the
 * constructor and only appended to. Code and Message are stored before the list is read. Any
 * exception prints a stack trace and leaves whatever was parsed so far.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.message.bean.BankBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBankListTask extends BaseTask {
	private final String TAG = "GetBankListTask";
	private String Cur;
	private String rows;
	private String UIID;
	private int resultCode;
	private String resultMessage;
	private List<BankBean> beans;
	private BankBean bankBean;
	private BaseResult baseResult;

	public GetBankListTask(String UIID, String Cur, String rows) {
		super();
		beans = new ArrayList<BankBean>();
		this.UIID = UIID;
		this.Cur = Cur;
		this.rows = rows;

	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// The strings are joined as given; for example, Cur "1" and rows "10" produce a query
			// ending in &Cur=1&rows=10.
			String result = HttpUtil.get(Constants.GetBankList
					+ "?UIID=" + UIID + "&Cur=" + Cur + "&rows=" + rows);
			JSONObject json = new JSONObject(result);
			resultCode = json.optInt("Code");
			resultMessage = json.optString("Message");
			JSONObject resultJsonObject = json.optJSONObject("Result");
			JSONArray jsonArray = resultJsonObject.getJSONArray("list");

			for (int i = 0; i < jsonArray.length(); i++) {
				// bankBean is a field reused as the current item; each iteration assigns a new
				// BankBean, so entries already added are not changed, and afterwards the field
				// points at the last one.
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				bankBean = new BankBean();
				// optString turns missing keys into empty strings, so incomplete entries are still
				// added rather than ending the loop.
				bankBean.BName = jsonObject.optString("BName");// 用户注册名称
				bankBean.BankNo = jsonObject.optString("BankNo");// 银行账户
				bankBean.BankName = jsonObject.optString("BankName");// 开户银行
				bankBean.BranchName = jsonObject.optString("BranchName");// 分行名称
				beans.add(bankBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public List<BankBean> getResultList() {
		return beans;
	}

}

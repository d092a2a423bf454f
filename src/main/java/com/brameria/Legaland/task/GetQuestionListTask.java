/*
 * Requests one page of questions from the GetQuestionList endpoint, building the query from the
 * six values given to the constructor. It parses the JSON reply with org.json and turns each entry
 * of Result.list into an AnswerItemBean. doInBackground fills resultCode, resultMessage and the
 * bean list, and callers read them through the getters once it has run. Any failure is caught and
 * its stack trace printed, so the getters then return whatever was set before the error.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.answer.bean.AnswerItemBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuestionListTask extends BaseTask {
	private int resultCode;
	private String resultMessage;
	/**
	 * Created empty up front, so getQuestionList returns an empty list rather than null when the
	 * request or parsing fails.
	 */
	private List<AnswerItemBean> beans = new ArrayList<AnswerItemBean>();
	/**
	 * Reused as a scratch reference to the entry being built in the current loop pass.
	 */
	private AnswerItemBean answerItemBean;
	private String UIID;
	private String FIID;
	private String IsNoReply;
	private String IsHot;
	private String cur;
	private String rows;

	public GetQuestionListTask(String UIID, String FIID, String IsNoReply,
			String IsHot, String cur, String rows) {
		super();
		this.UIID = UIID;
		this.FIID = FIID;
		this.IsNoReply = IsNoReply;
		this.IsHot = IsHot;
		this.cur = cur;
		this.rows = rows;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Values are joined into the query exactly as given; for example cur "1" and rows "10" end
		// the URL with "&cur=1&rows=10".
		String url = Constants.GetQuestionList + "?UIID=" + UIID
				+ "&FIID=" + FIID + "&IsNoReply=" + IsNoReply + "&IsHot="
				+ IsHot + "&cur=" + cur + "&rows=" + rows;

		try {
			String jsonstr = HttpUtil.get(url);
			JSONObject obj = new JSONObject(jsonstr);
			// optInt and optString return 0 and "" for a missing key instead of throwing.
			this.resultCode = obj.optInt("Code");
			this.resultMessage = obj.optString("Message");
			JSONObject result = obj.optJSONObject("Result");
			// If Result or list is absent, the opt calls return null and the next access throws;
			// the catch below then leaves the list empty.
			JSONArray ar = result.optJSONArray("list");
			for (int i = 0; i < ar.length(); i++) {
				answerItemBean = new AnswerItemBean();
				JSONObject oo = (JSONObject) ar.get(i);
				answerItemBean.ID = oo.optString("ID");
				answerItemBean.UAccount = oo.optString("UAccount");
				answerItemBean.CreateTime = oo.optString("CreatTime");
				answerItemBean.Content = oo.optString("Content");
				answerItemBean.Adopt = oo.optString("Adopt");
				answerItemBean.ReplyCount = oo.optString("ReplyCount");
				answerItemBean.Province = oo.optString("Province");
				answerItemBean.City = oo.optString("City");
				answerItemBean.MyAdopt = oo.optString("MyAdopt");
				answerItemBean.FIName = oo.optString("FIName");
				answerItemBean.LastReply = oo.optString("LastReply");
				answerItemBean.NikeName = oo.optString("NikeName");
				answerItemBean.UHeadImgUrl = oo.optString("UHeadImgUrl");
				answerItemBean.Unread = oo.optString("Unread");
				// AppImgs may be missing, and the null check in the loop condition skips it; only
				// the ImageUrl of each image object is kept.
				JSONArray ar2 = oo.optJSONArray("AppImgs");
				for (int j = 0; ar2 != null && j < ar2.length(); j++) {
					JSONObject oo2 = (JSONObject) ar2.get(j);
					answerItemBean.AppImgs.add(oo2.optString("ImageUrl"));
				}
				// An entry is added only after all its fields are read, so an exception partway
				// through drops that entry and every later one, while earlier entries stay in the
				// list.
				beans.add(answerItemBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public int getResultCode() {
		return resultCode;
	}

	public List<AnswerItemBean> getQuestionList() {
		return beans;
	}
}

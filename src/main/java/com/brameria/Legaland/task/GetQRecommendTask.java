/*
 * Loads one page of recommended questions for a user, using org.json. doInBackground stores Code
 * and Message. For each element of Result.list it builds an AnswerItemBean from the element's
 * string fields and its AppImgs array, then appends it to beans. getResultCode, getResultMessage
 * and getQuestionList expose the outcome. A parsing error is printed and ends the loop, keeping
 * the items already added.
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

public class GetQRecommendTask extends BaseTask {
	
	private List<AnswerItemBean> beans = new ArrayList<AnswerItemBean>();
	private AnswerItemBean answerItemBean;
	
	private String UIID,cur,rows;
	private int resultCode;
	private String resultMessage;
	public GetQRecommendTask(String uiid,String cur,String rows) {
		this.UIID = uiid;
		this.cur = cur;
		this.rows = rows;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtil
					.get(Constants.GetQRecommend + "?UIID=" + UIID
							+ "&cur=" + cur+ "&rows=" + rows);
			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
			JSONObject jsonObject2 = jsonObject.optJSONObject("Result");
			JSONArray jsonArray = jsonObject2.optJSONArray("list");
			for(int i=0;i<jsonArray.length();i++){
				answerItemBean = new AnswerItemBean();
				JSONObject itemObject = (JSONObject) jsonArray.get(i);
				answerItemBean.ID = itemObject.optString("ID");
				answerItemBean.UAccount = itemObject.optString("UAccount");
				// The key read here is CreatTime, and its value is stored in the CreateTime field.
				// optString gives an empty string when the key is absent.
				answerItemBean.CreateTime = itemObject.optString("CreatTime");
				answerItemBean.Content = itemObject.optString("Content");
				answerItemBean.Adopt = itemObject.optString("Adopt");
				answerItemBean.MyAdopt = itemObject.optString("MyAdopt");
				answerItemBean.ReplyCount = itemObject.optString("ReplyCount");
				answerItemBean.Province = itemObject.optString("Province");
				answerItemBean.City = itemObject.optString("City");
				answerItemBean.FIName = itemObject.optString("FIName");
				answerItemBean.NikeName = itemObject.optString("NikeName");
				answerItemBean.UHeadImgUrl = itemObject.optString("UHeadImgUrl");
				answerItemBean.Unread = itemObject.optString("Unread");
				// optJSONArray returns null when AppImgs is absent. Calling length on that null
				// throws, which ends the whole parse without adding this item.
				JSONArray imgArray = itemObject.optJSONArray("AppImgs");
				for(int j=0;j<imgArray.length();j++){
					JSONObject imgObject = (JSONObject) imgArray.get(j);
					// Only each image's ImageUrl string is kept, in the array's order.
					answerItemBean.AppImgs.add(imgObject.optString("ImageUrl"));
				}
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
	public List<AnswerItemBean> getQuestionList(){
		return beans;
	}

}

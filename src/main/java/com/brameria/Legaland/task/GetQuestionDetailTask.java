/*
 * Fetches one question's detail for a viewer and assembles a QuestionDetailBean, using org.json.
 * doInBackground records Code and Message and copies the question fields from Result.list. It adds
 * an ImagesBean for each entry of Images. It then adds the first entry of Replys, followed by each
 * of that reply's ReplyList entries, to the same replysBeans list. Sub-replies therefore follow
 * their parent in one flat list, with UType set and Nickname and UIID not set here.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.answer.bean.ImagesBean;
import com.brameria.Legaland.answer.bean.QuestionDetailBean;
import com.brameria.Legaland.answer.bean.ReplylistBean;
import com.brameria.Legaland.answer.bean.ReplysBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuestionDetailTask extends BaseTask {
	
	private String id,UIID;
	private int resultCode;
	private String resultMessage;
	
	/**
	 * Created before any field is read, so after a failure partway through, the getter returns a
	 * partly filled bean. It returns null only if the request or the first parse failed.
	 */
	private QuestionDetailBean questionDetailBean;
	/**
	 * Scratch references, reassigned for each parsed item. The beans themselves are kept in
	 * questionDetailBean's lists.
	 */
	private ImagesBean imagesBean;
	private ReplysBean replysBean;
	private ReplylistBean replylistBean;
	
	public GetQuestionDetailTask(String id,String UIID) {
		this.id = id;
		this.UIID = UIID;
	}


	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtil
					.get(Constants.GetQuestionDetail + "?id=" + id
							+ "&UIID=" + UIID);
			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
			JSONObject resultObject = jsonObject.optJSONObject("Result");
			questionDetailBean = new QuestionDetailBean();
			// Here Result.list is a single object, not an array.
			JSONObject listObject = resultObject.optJSONObject("list");
			questionDetailBean.CreatTime = listObject.optString("CreatTime");
			questionDetailBean.ID = listObject.optString("ID");
			questionDetailBean.Content = listObject.optString("Content");
			questionDetailBean.FIName = listObject.optString("FIName");
			questionDetailBean.UAccount = listObject.optString("UAccount");
			questionDetailBean.City = listObject.optString("City");
			questionDetailBean.UHeadImgUrl = listObject.optString("UHeadImgUrl");
			questionDetailBean.UIName = listObject.optString("UIName");
			questionDetailBean.Province = listObject.optString("Province");
			
			JSONArray imagesArray = listObject.optJSONArray("Images");
			for(int i=0;i<imagesArray.length();i++){
				JSONObject imageObject = (JSONObject) imagesArray.get(i);
				imagesBean = new ImagesBean();
				imagesBean.bigImg = imageObject.optString("bigImg");
				imagesBean.midImg = imageObject.optString("midImg");
				questionDetailBean.images.add(imagesBean);
			}
			JSONArray repliesArray = listObject.optJSONArray("Replys");
			// only the first reply and its sub-replies are read
			for(int i=0;i<1;i++){
				// An empty Replys array makes get(0) throw, and a missing one leaves repliesArray
				// null. Either way the catch is reached with the question fields and images
				// already set.
				JSONObject replyObect = (JSONObject) repliesArray.get(i);
				replysBean = new ReplysBean();
				replysBean.ID = replyObect.optString("ID");
				replysBean.Content = replyObect.optString("Content");
				replysBean.Nickname = replyObect.optString("Nickname");
				replysBean.UIName = replyObect.optString("UIName");
				replysBean.CreatTime = replyObect.optString("CreatTime");
				replysBean.UIID = replyObect.optString("UIID");
				replysBean.UHeadImgUrl = replyObect.optString("UHeadImgUrl");
				questionDetailBean.replysBeans.add(replysBean);
				JSONArray repliesListArray = replyObect.optJSONArray("ReplyList");
				for(int j=0;j<repliesListArray.length();j++){
					JSONObject replyListObjct = (JSONObject) repliesListArray.get(j);
					// The parent reply is already in replysBeans, so the same field can take a
					// fresh bean for each sub-reply without losing it.
					replysBean = new ReplysBean();
					replysBean.CreatTime = replyListObjct.optString("CreatTime");
					replysBean.ID = replyListObjct.optString("ID");
					replysBean.UIName = replyListObjct.optString("UIName");
					replysBean.UHeadImgUrl = replyListObjct.optString("UHeadImgUrl");
					replysBean.Content = replyListObjct.optString("Content");
					replysBean.UType = replyListObjct.optString("UType");
					questionDetailBean.replysBeans.add(replysBean);
				}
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
	public QuestionDetailBean getQuestionDetailBean(){
		return questionDetailBean;
	}

}

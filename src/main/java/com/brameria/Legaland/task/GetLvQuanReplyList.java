/*
 * Fetches one page of replies for a salon and turns each into a LvQuanReplyBean. The constructor
 * stores the salon ID and paging values as strings. doInBackground builds the query, parses the
 * response envelope into a BaseResult with fastjson, then reads the list array held in its Result
 * string. Callers read getBaseResult and getBeans after the task has run. If the request or
 * parsing throws, these keep their initial values: null and an empty list.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.lvquan.bean.LvQuanReplyBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:留言
 */
public class GetLvQuanReplyList extends BaseTask{

	private final String TAG = "GetLvQuanReplyList";
	private String salonId;//沙龙ID
	private String currentPage;//当前页数
	private String pageSize;//每页条数

	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	private BaseResult baseResult;
	
	public List<LvQuanReplyBean> getBeans() {
		return beans;
	}

	public void setBeans(List<LvQuanReplyBean> beans) {
		this.beans = beans;
	}
	/**
	 * Replies are appended one by one as each is parsed, so a failure partway through the array
	 * keeps the replies already added.
	 */
	private List<LvQuanReplyBean> beans = new ArrayList<LvQuanReplyBean>();
    private LvQuanReplyBean lvQuanReplyBean;
	public GetLvQuanReplyList(String salonId,String currentPage,String pagesize) {
		this.salonId = salonId;
		this.currentPage = currentPage;
		this.pageSize = pagesize;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		try {
			String result = HttpUtil
					.get(Constants.SalonReplyList + "?SalonID=" + salonId
							+ "&intCurrentPage=" + currentPage+ "&intPageSize=" + pageSize);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
			// Result carries JSON as a string, so it is parsed a second time to reach its list
			// array.
			JSONArray jsonArray = JSONObject.parseArray(JSONObject.parseObject(baseResult.getResult()).getString("list"));
			for(int i=0;i<jsonArray.size();i++){
				lvQuanReplyBean = new LvQuanReplyBean();
				// fastjson gives each object element of a parsed array as a JSONObject, which is
				// why this cast holds for object entries.
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				lvQuanReplyBean.Content = jsonObject.getString("Content");
				lvQuanReplyBean.CreateTime = jsonObject.getString("CreateTime");
				lvQuanReplyBean.ID = jsonObject.getString("ID");
				lvQuanReplyBean.UIID = jsonObject.getString("UIID");
				lvQuanReplyBean.UIName = jsonObject.getString("UIName");
				
				beans.add(lvQuanReplyBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	

}

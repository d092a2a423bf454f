/*
 * Loads, for a user id, a BaseResult whose Result string holds several count values and an
 * ADImgList array. These are copied into string fields and a list of AdsBean. The run is a chain:
 * the envelope is parsed first, then its Result text is parsed as an object, then ADImgList is
 * parsed as an array. Any exception prints a stack trace and stops the chain, so fields after the
 * failing step keep earlier values. The getters and setters are plain accessors for reading
 * results after the run.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.common.bean.AdsBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.List;

public class GetAds extends BaseTask {
	private String uiid;
	private BaseResult baseResult;
	private String QCount;//问答数目
	private String QRecommendCount;//有人推荐的最新问答
	private String QHotCount;//热门问答
	private String QIReplyCount;
	private String OrderCount;
	private List<AdsBean> beans;
	
	public String getOrderCount() {
		return OrderCount;
	}

	public void setOrderCount(String orderCount) {
		OrderCount = orderCount;
	}

	public List<AdsBean> getBeans() {
		return beans;
	}

	public void setBeans(List<AdsBean> beans) {
		this.beans = beans;
	}

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public String getQCount() {
		return QCount;
	}

	public void setQCount(String qCount) {
		QCount = qCount;
	}

	public String getQRecommendCount() {
		return QRecommendCount;
	}

	public void setQRecommendCount(String qRecommendCount) {
		QRecommendCount = qRecommendCount;
	}

	public String getQHotCount() {
		return QHotCount;
	}

	public void setQHotCount(String qHotCount) {
		QHotCount = qHotCount;
	}

	public String getQIReplyCount() {
		return QIReplyCount;
	}

	public void setQIReplyCount(String qIReplyCount) {
		QIReplyCount = qIReplyCount;
	}

	public GetAds(String uiid) {
		super();
		this.uiid = uiid;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String result = HttpUtil.get(Constants.GetAds + "?UIID=" + uiid);
			baseResult=JSONObject.parseObject(result,BaseResult.class);
			// Result is carried as JSON text inside the envelope, so it needs this second parse
			// before any count can be read.
			JSONObject resultObject = JSONObject.parseObject(baseResult.Result);
			// fastjson's getString returns numbers as text, for example 5 becomes "5", and returns
			// null for a missing key without throwing.
			setQCount(resultObject.getString("QCount"));
			setQRecommendCount(resultObject.getString("QRecommendCount"));
			setQHotCount(resultObject.getString("QHotCount"));
			setQIReplyCount(resultObject.getString("QIReplyCount"));
			setOrderCount(resultObject.getString("OrderCount"));
			// ADImgList is read back as a string and reparsed into AdsBean objects; this replaces
			// beans outright, so a list set earlier through setBeans is overwritten.
			beans=JSONObject.parseArray(resultObject.getString("ADImgList"), AdsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

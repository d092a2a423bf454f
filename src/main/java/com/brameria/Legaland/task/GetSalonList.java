/*
 * Searches one page of salon posts on the GetLvQuanList endpoint. The search is filtered by tag
 * id, free-text content, province and city, and is made on behalf of the logged-in user. The reply
 * is mapped to a BaseResult, its Result string is parsed to get list, and list becomes LvQuanBean
 * objects. Each bean's SalonImg string is parsed into child image beans. Results are read through
 * getBeans and getBaseResult. A failure prints the stack trace and leaves beans at its last
 * assigned value.
 */
package com.brameria.Legaland.task;

import android.net.Uri;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.lvquan.bean.LvQuanBean;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.List;

public class GetSalonList extends BaseTask {

	private final String TAG = "GetSalonList";
	private String STID;
	private String intCurrentPage;
	private String intPageSize;
	private BaseResult baseResult;
	private List<LvQuanBean> beans;
	private String LoginUserId;
	private String content;
	private String provinceCode;
	private String cityCode;

	public List<LvQuanBean> getBeans() {
		return beans;
	}

	public void setBeans(List<LvQuanBean> beans) {
		this.beans = beans;
	}

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	/**
	 * The argument order is login user id, tag id, page, page size, content, province, city; a
	 * swap between same-typed strings would still compile.
	 */
	public GetSalonList(String LoginUserId, String stid, String intCurrentPage,
			String intPageSize, String content, String provinceCode,
			String cityCode) {
		super();
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		this.STID = stid;
		this.intCurrentPage = intCurrentPage;
		this.intPageSize = intPageSize;
		this.LoginUserId = LoginUserId;
		this.content = content;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Only content passes through Uri.encode, so text such as "a&b" arrives as the single
		// value "a%26b" instead of splitting the query; the other values are inserted as given.
		String url = Constants.GetLvQuanList + "?STID="
				+ STID + "&Content=" + Uri.encode(content) + "&intCurrentPage="
				+ intCurrentPage + "&intPageSize=" + intPageSize
				+ "&LoginUserId=" + LoginUserId + "&Province=" + provinceCode
				+ "&City=" + cityCode;

		String result = null;
		try {
			result = HttpUtil.get(url);
			baseResult = JSONObject.parseObject(result, BaseResult.class);

			// Result is nested JSON held as a string, so it is parsed a second time to extract
			// list.
			String ss = JSONObject.parseObject(baseResult.Result).getString(
					"list");
			beans = JSONObject.parseArray(ss, LvQuanBean.class);
			for (int i = 0; i < beans.size(); i++) {
				// The image list of each post comes from parsing its SalonImg string into
				// LvQuanBeanChild objects.
				beans.get(i).beansChild = JSONObject.parseArray(beans.get(i).SalonImg, LvQuanBeanChild.class);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

}

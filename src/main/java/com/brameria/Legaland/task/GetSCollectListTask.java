/*
 * Fetches one page of the user's collection from the SCollectList endpoint using fastjson. The
 * whole reply is mapped to a BaseResult, its Result string is parsed again to pull out list, and
 * that list becomes LvQuanBean objects. Each bean's SalonImg string is then parsed a third time
 * into its child image beans. On any failure the stack trace is printed, and beans stays at
 * whatever was assigned before the error, null if the list was never parsed.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.lvquan.bean.LvQuanBean;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.List;

/**
 * 获取我的收藏
 */
public class GetSCollectListTask extends BaseTask {

	private String uiid;
	private String currentPage;
	private String pageSize;
	private final String TAG = "GetSCollectListTask";
	private BaseResult baseResult;
	private List<LvQuanBean> beans;
	

	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	public List<LvQuanBean> getBeans() {
		return beans;
	}

	public void setBeans(List<LvQuanBean> beans) {
		this.beans = beans;
	}

	/**
	 * The user id is sent as the UserId parameter; page and size go out as intCurrentPage and
	 * intPageSize, exactly as given.
	 */
	public GetSCollectListTask(String uiid, String intCurrentPage,
			String intPageSize) {
		super();

		this.currentPage = intCurrentPage;
		this.pageSize = intPageSize;
		this.uiid = uiid;
	}

	@Override
	protected Void doInBackground(Void... params) {

		String result = null;
		try {
			result = HttpUtil
					.get(Constants.SCollectList + "?UserId="
							+ uiid + "&intCurrentPage=" + currentPage
							+ "&intPageSize=" + pageSize);
			baseResult = JSONObject.parseObject(result, BaseResult.class);

			// Result holds nested JSON as a string, so it has to be parsed a second time before
			// list can be read.
			String ss = JSONObject.parseObject(baseResult.Result).getString(
					"list");
			beans = JSONObject.parseArray(ss, LvQuanBean.class);
			for (int i = 0; i < beans.size(); i++) {
				// SalonImg is likewise a JSON string, and parsing it here fills beansChild for
				// each bean in list order.
				beans.get(i).beansChild = JSONObject.parseArray(beans.get(i).SalonImg, LvQuanBeanChild.class);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

}

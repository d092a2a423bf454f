/*
 * Loads one page of the user's salon groups and expands the JSON strings nested inside each entry.
 * doInBackground parses the envelope into a BaseResult and maps Result's list array onto
 * LvQuanMineBean objects. For each of those it parses the SalonList string into SalonListBean
 * objects, and for each of these it parses the SalonImg string into LvQuanBeanChild objects.
 * getMineBeans returns null until that first mapping succeeds.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.lvquan.bean.LvQuanMineBean;
import com.brameria.Legaland.lvquan.bean.SalonListBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.List;

public class GetMySalonList extends BaseTask{

	private final String TAG = "GetSalonList";
	private String STID;//用户ID
	private String intCurrentPage;//当前页数
	private String intPageSize;//每页条数
	
	private BaseResult baseResult;
	private List<LvQuanMineBean> lvQuanMineBeans;

	public GetMySalonList(String STID,String intCurrentPage,String intPageSize) {
		this.STID = STID;
		this.intCurrentPage = intCurrentPage;
		this.intPageSize = intPageSize;
	}
	public List<LvQuanMineBean> getMineBeans() {
		return lvQuanMineBeans;
	}
	public void setMineBeans(List<LvQuanMineBean> beans) {
		this.lvQuanMineBeans = beans;
	}
	
	public BaseResult getBaseResult() {
		return baseResult;
	}

	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}

	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtil
					.get(Constants.GetMyLvQuanList + "?strUserID=" + STID
							+ "&intCurrentPage=" + intCurrentPage+ "&intPageSize=" + intPageSize);
			baseResult = JSONObject.parseObject(result, BaseResult.class);
			lvQuanMineBeans = JSONObject.parseArray(JSONObject.parseObject(baseResult.Result).getString("list"), LvQuanMineBean.class);
			for (int i = 0; i < lvQuanMineBeans.size(); i++) {
				// SalonList and SalonImg arrive as JSON text rather than nested objects, so each
				// level needs its own parseArray call. The list is stored in that bean's beans
				// field.
				lvQuanMineBeans.get(i).beans = JSONObject.parseArray(lvQuanMineBeans.get(i).SalonList, SalonListBean.class);
				for (int j = 0; j < lvQuanMineBeans.get(i).beans.size(); j++) {
					lvQuanMineBeans.get(i).beans.get(j).beans = JSONObject.parseArray(lvQuanMineBeans.get(i).beans.get(j).SalonImg, LvQuanBeanChild.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

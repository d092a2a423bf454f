/*
 * Loads one salon's detail by salon id, passing the current user id as LoginUserId. It decodes the
 * reply in three fastjson steps: the envelope, then Result as a LvQuanDetailBean, then the bean's
 * SalonImg text as a list of LvQuanBeanChild. A failure at any step prints a stack trace and
 * leaves the later steps undone.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.lvquan.bean.LvQuanDetailBean;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

public class GetLvQuanDetailTask extends BaseTask {
	private final String TAG = "GetLvQuanDetailTask";
	private String 		salonId;
	private String		uiid;
	private LvQuanDetailBean lvQuanDetailBean;
	private BaseResult baseResult;
	public LvQuanDetailBean getLvQuanDetailBean() {
		return lvQuanDetailBean;
	}
	public void setLvQuanDetailBean(LvQuanDetailBean lvQuanDetailBean) {
		this.lvQuanDetailBean = lvQuanDetailBean;
	}
	public BaseResult getBaseResult() {
		return baseResult;
	}
	public void setBaseResult(BaseResult baseResult) {
		this.baseResult = baseResult;
	}
	public GetLvQuanDetailTask(String salonId,String uiid) {
		super();
		this.salonId=salonId;
		this.uiid=uiid;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			String result = HttpUtil.get(Constants.GetSalonBySalonID+ "?SalonID="+salonId+"&LoginUserId="+uiid);
			baseResult=JSONObject.parseObject(result,BaseResult.class);
			lvQuanDetailBean =JSONObject.parseObject(baseResult.Result,LvQuanDetailBean.class);
			// SalonImg arrives as JSON text and is parsed into typed entries on the same bean, so
			// beans holds the parsed form while SalonImg keeps the raw text.
			lvQuanDetailBean.beans=JSONObject.parseArray(lvQuanDetailBean.SalonImg, LvQuanBeanChild.class);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

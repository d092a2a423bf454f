/*
 * Searches users or groups page by page with a GET request whose query string is built by hand. An
 * empty gbType selects Constants.SEARCH_USER and any other value selects Constants.SEARCH_GROUP.
 * doInBackground parses the reply into a BaseResult, then parses that result's string as JSON. It
 * turns the "list" array inside it into User objects, which callers get through getResult and
 * getUserList.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brameria.Legaland.entity.User;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 按关键词、地区等条件分页搜索用户或群
 */
public class SearchUserTask extends BaseTask
{
	private final String TAG = "SearchUserTask";
	public String userId;
	public String key;
	public String province;
	public String city;
	public String fiid;
	public String qid;
	public String gbType;// 传递则搜索群，不传递则搜索用户

	public int cur;
	public int rows;// 每页条数
	public List<User> userList;

	public BaseResult result;

	public BaseResult getResult()
	{
		return result;
	}

	public List<User> getUserList()
	{
		return userList;
	}

	public SearchUserTask(String userId, String key, String province, String city, String fiid, String qid, int cur,
			String gbType)
	{
		super();
		this.userId = userId;
		this.key = key;
		this.province = province;
		this.city = city;
		this.fiid = fiid;
		this.qid = qid;
		this.gbType = gbType;
		// Page numbers below 1 are raised to 1, so a cur of 0 or -3 becomes page 1. The page size
		// is fixed at 10.
		if (cur >= 1)
		{
			this.cur = cur;
		}
		else
		{
			this.cur = 1;
		}
		this.rows = 10;
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
		String url = "";
		if (TextUtils.isEmpty(gbType))
		{
			url += Constants.SEARCH_USER + "?";
		}
		else
		{
			url += Constants.SEARCH_GROUP + "?";
		}
		// The userId parameter is always present, and empty when no ID is given. The other filters
		// are appended only when they are non-empty.
		if (!TextUtils.isEmpty(userId))
		{
			url = url + "userId=" + userId;
		}
		else
		{
			url = url + "userId=";
		}
		if (!TextUtils.isEmpty(key))
		{
			// Only key is URL-encoded, with Uri.encode; the other values go into the URL as given.
			// Example: key "a b" with city "12" adds &key=a%20b&city=12.
			url = url + "&key=" + Uri.encode(key);
		}
		if (!TextUtils.isEmpty(province))
		{
			url = url + "&province=" + province;
		}
		if (!TextUtils.isEmpty(city))
		{
			url = url + "&city=" + city;
		}
		if (!TextUtils.isEmpty(fiid))
		{
			url = url + "&fiid=" + fiid;
		}
		if (!TextUtils.isEmpty(qid))
		{
			url = url + "&qid=" + qid;
		}
		if (!TextUtils.isEmpty(gbType))
		{
			url = url + "&gbType=" + gbType;
		}
		url = url + "&cur=" + cur;
		url = url + "&rows=" + rows;

		try
		{
			String json = HttpUtil.get(url);
			result = JSON.parseObject(json, BaseResult.class);
			JSONObject jsonObject = new JSONObject(result.getResult());
			userList = JSON.parseArray(jsonObject.optString("list"), User.class);
		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "doInBackground", e);
		}

		return null;
	}

}

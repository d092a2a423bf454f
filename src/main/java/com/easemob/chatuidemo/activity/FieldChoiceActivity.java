/*
 * Shows a list of fields loaded from the server and returns the one the user taps to the caller.
 * onCreate injects the layout and views, then initView wires the row click and starts loadData.
 * loadData sends a GET request with the cached token, parses Result.list into beans when Code is
 * 10000, and installs a new FieldAdapter over that list. A tap puts the matching FieldBean into
 * the result Intent under "bean" and finishes; ModifyGroupField reads that key when the request
 * was made with REQUEST_LINGYU.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chatuidemo.UrlData;
import com.brameria.Legaland.common.adapter.FieldAdapter;
import com.easemob.chatuidemo.bean.FieldBean;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领域选择界面
 *
 */
@ContentView(R.layout.activity_field_choice)
public class FieldChoiceActivity extends BaseActivity {
	@ViewInject(R.id.lv_field)
	private ListView lv_field;
	private FieldAdapter adapter;
	/**
	 * -1 is the value of Activity.RESULT_OK, so callers that check for RESULT_OK accept this
	 * result.
	 */
	private final int RESULTCODE_FIELD = -1;

	@Override
	public void setContentView() {
	}

	@Override
	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection applies the @ContentView layout and fills lv_field, so it must run before
		// initView, which uses lv_field straight away.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		lv_field.setDivider(null);
		lv_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// Row positions match indexes in beans because the adapter is given this same
				// list, in the same order.
				bundle.putSerializable("bean", beans.get(position));
				data.putExtras(bundle);
				setResult(RESULTCODE_FIELD, data);
				finish();
			}
		});
		loadData();
	}

	@Override
	public void onClick(View v) {
	}

	private List<FieldBean> beans = new ArrayList<FieldBean>();

	private void loadData() {
		String url = UrlData.FIELD_CHOICE;
		HttpUtils httpUtils = new HttpUtils();
		// An expiry of 0 stops xUtils from returning a cached response, so every opening of the
		// screen fetches a fresh list.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// 设置请求头
		if (!TextUtils.isEmpty(localCache.getToken())) {
			// The header is left out when there is no token, so the request is then sent without
			// authorization.
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		// 发送Get请求
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(FieldChoiceActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObj = new JSONObject(result);
							// optInt gives 0 when "Code" is missing. Any code other than 10000 is
							// dropped silently, leaving the list empty and showing no toast.
							int code = jsonObj.optInt("Code");
							if (10000 == code) {
								JSONObject jsonObject = jsonObj
										.optJSONObject("Result");
								// A missing "list" or missing item key throws JSONException. That
								// exception is only printed, and notifyAdapter is then never
								// reached.
								JSONArray jsonArray = jsonObject
										.getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) { 
									FieldBean fieldBean = new FieldBean();
									JSONObject object = (JSONObject) jsonArray
											.get(i);
									fieldBean.FIID = object.getString("FIID");
									fieldBean.FIName = object.getString(("FIName"));
									fieldBean.FIIcon = object.getString(("FIIcon"));
									// beans is never cleared here. loadData runs once per
									// onCreate, so the list holds one copy of each item.
									beans.add(fieldBean);
								}

								notifyAdapter(beans);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void notifyAdapter(List<FieldBean> beans) {
		// A new adapter is built and set on every call rather than reusing the old one.
		adapter = new FieldAdapter(this);
		adapter.setData(beans);
		lv_field.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}

package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.Legaland.Constants;
import com.easemob.chatuidemo.bean.FieldBean;
import com.easemob.chatuidemo.bean.SearchGroupResultBean;
import com.easemob.chatuidemo.bean.SearchResult;
import com.google.gson.Gson;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友或群：按关键字、地区、领域查第一页，结果交给 SearchResultActivity 显示和翻页
 */
public class AddContactActivity extends BaseActivity {
	private static final int REQUEST_DIYU = 1;
	private static final int REQUEST_LINGYU = 2;
	/** 与 SearchResultActivity 的每页条数一致 */
	private static final int ROWS = 15;
	private EditText edt_search;
	private TextView tv_province, tv_field;
	/** 0 找人，1 找群 */
	private int find = 0;
	private String province = "";
	private String city = "";
	private String fiid = "";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_contact);
	}

	@Override
	public void init() {
		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		topBar.setLeftImage(R.drawable.back);
		topBar.setRightToGone(false, false);
		topBar.setCenterSelect("找人", "找群");
		topBar.setOnClickCenterSelector(new CommonTopBar.OnClickCenterSelector() {
			@Override
			public void onClickCenterSelector(int position) {
				find = position;
			}
		});
		topBar.clickCenterLeft();
		edt_search = (EditText) findViewById(R.id.edt_search);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_field = (TextView) findViewById(R.id.tv_field);
		findViewById(R.id.rl_province).setOnClickListener(this);
		findViewById(R.id.rl_field).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_province:
			Intent intent = new Intent(this, ProvinceSelectPinYinActivity.class);
			intent.putExtra("publish", true);
			intent.putExtra("isAll", true);
			startActivityForResult(intent, REQUEST_DIYU);
			break;
		case R.id.rl_field:
			startActivityForResult(new Intent(this, FieldChoiceActivity.class), REQUEST_LINGYU);
			break;
		case R.id.btn_submit:
			search();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_DIYU) {
			// 省、市以逗号分隔
			String[] names = data.getStringExtra("second").split(",");
			String[] codes = data.getStringExtra("code").split(",");
			tv_province.setText(TextUtils.join(" ", names));
			province = codes[0];
			city = codes.length > 1 ? codes[1] : "";
		} else if (requestCode == REQUEST_LINGYU) {
			FieldBean field = (FieldBean) data.getSerializableExtra("bean");
			tv_field.setText(field.FIName);
			fiid = field.FIID;
		}
	}

	private void search() {
		final String key = edt_search.getText().toString().trim();
		String url = find == 0 ? Constants.SEARCH_USER + "?userId="
				: Constants.SEARCH_GROUP + "?userId=&gbType=1";
		url += "&key=" + Uri.encode(key) + "&province=" + Uri.encode(province) + "&city=" + Uri.encode(city) + "&fiid="
				+ Uri.encode(fiid) + "&qid=&cur=1&rows=" + ROWS;
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		showDialog("正在搜索...");
		final int searchFind = find;
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissMissDialog();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					Gson gson = new Gson();
					ArrayList<Object> result = new ArrayList<Object>();
					if (object.getInt("Code") == 10000) {
						List<?> list = searchFind == 0
								? gson.fromJson(object.getString("Result"), SearchResult.class).getList()
								: gson.fromJson(object.getString("Result"), SearchGroupResultBean.class).getList();
						if (list != null) {
							result.addAll(list);
						}
					} else if (object.getInt("Code") != 10005) {
						showTost(object.optString("Message"));
						return;
					}
					Intent intent = new Intent(AddContactActivity.this, SearchResultActivity.class);
					intent.putExtra("find", searchFind);
					intent.putExtra("result", result);
					intent.putExtra("key", key);
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					intent.putExtra("fiid", fiid);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					showTost("搜索失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissMissDialog();
				showTost(msg);
			}
		});
	}
}

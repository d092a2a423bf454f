package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.chatuidemo.UrlData;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群名称（type 0，群主）或我在本群的昵称（type 1）；extra gbid、name，成功后返回 name
 */
public class ModifyGroupName extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
	private EditText edittext;
	private String gbid;
	private String type;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_modify_group_name);
	}

	@Override
	public void init() {
		gbid = getIntent().getStringExtra("gbid");
		type = getIntent().getStringExtra("type");
		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		topBar.setLeftImage(R.drawable.back);
		topBar.setTitle("0".equals(type) ? getString(R.string.modified_group_name) : getString(R.string.my_group_info));
		topBar.setRightToGone(false, true);
		topBar.setHeaderRightText("保存");
		topBar.setOnClickRightTxtListener(this);
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.setText(getIntent().getStringExtra("name"));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onClickRightTxt() {
		final String name = edittext.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showTost(getString(R.string.Group_name_cannot_be_empty));
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("GBID", gbid);
		params.addBodyParameter("UserID", UserUtil.getUserId(getApplicationContext()));
		// 群名称为 GBName，我在群里的昵称为 GRUName
		params.addBodyParameter("0".equals(type) ? "GBName" : "GRUName", name);
		showDialog("正在保存...");
		http.send(HttpRequest.HttpMethod.POST, UrlData.UPDATE_GROUPNAME, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissMissDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getInt("Code") == 10000) {
						setResult(RESULT_OK, new Intent().putExtra("name", name));
						finish();
					} else {
						showTost(jsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showTost("保存失败");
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

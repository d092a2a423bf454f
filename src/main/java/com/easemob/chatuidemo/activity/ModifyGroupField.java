/*
 * Edits either a group's field or its region and posts the change to UPDATE_GROUP. The "type"
 * extra chooses the mode: "0" shows only the region row, and any other value shows only the field
 * row. Tapping a row starts FieldChoiceActivity or ProvinceSelectPinYinActivity for a result.
 * onActivityResult stores the chosen FieldBean's id, or the region text and its code, and submit
 * turns these into the request parameters. When the server returns a true Result, the name and
 * region text go back to the caller with RESULT_OK.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.UrlData;
import com.easemob.chatuidemo.bean.FieldBean;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群领域，地域
 *
 */
public class ModifyGroupField extends BaseActivity implements View.OnClickListener {
	private TextView tv_lingyu;
	private TextView tv_diyu;
	private LinearLayout lingyu;
	private LinearLayout diyu;
	private final int REQUEST_LINGYU = 1;
	private final int REQUEST_DIYU = 2;

	/**
	 * Sent as FIID, and stays "" until a field is picked.
	 */
	private String lingYuID = "";
	private String name;
	private String type;
	private RelativeLayout rl_submit;
	private String gbid;
	/**
	 * Region text from the picker in the form "province,city", and empty until a region is picked.
	 */
	private String diYu = "";
	/**
	 * The codes actually sent as ProvinceCode and CityCode. They stay "" when no region was
	 * picked.
	 */
	public String province = "";
	public String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.activity_modify_group_lingyu);
		initView();
	}

	@Override
	public void setContentView() {
	}

	@Override
	public void init() {
	}

	private void initView() {
		gbid = getIntent().getStringExtra("gbid");
		name = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		lingyu = (LinearLayout) findViewById(R.id.lingyu);
		tv_lingyu = (TextView) findViewById(R.id.tv_lingyu);
		diyu = (LinearLayout) findViewById(R.id.diyu);
		tv_diyu = (TextView) findViewById(R.id.tv_diyu);
		rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);

		lingyu.setOnClickListener(this);
		diyu.setOnClickListener(this);
		rl_submit.setOnClickListener(this);

		// Region mode starts from the passed name as the current region text. The other mode uses
		// that name as the field text.
		if ("0".equals(type)) {
			// 只显示地域
			lingyu.setVisibility(View.GONE);
			diyu.setVisibility(View.VISIBLE);
			tv_diyu.setText(name);

		} else {
			lingyu.setVisibility(View.VISIBLE);
			diyu.setVisibility(View.GONE);
			tv_lingyu.setText(name);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_submit:
			submit();// 提交修改
			break;
		case R.id.lingyu:
			Intent intent = new Intent(this, FieldChoiceActivity.class);
			startActivityForResult(intent, REQUEST_LINGYU);
			break;
		case R.id.diyu:
			Intent intent2 = new Intent(this,ProvinceSelectPinYinActivity.class);
			startActivityForResult(intent2, REQUEST_DIYU);
			break;
		}

	}

	// 提交修改
	public void submit() {
		// 用户ID
		String UIID = UserUtil.getUserId(getApplicationContext());
		// 名称
		name = tv_lingyu.getText().toString().trim();

		// 判断用户有没有选择地域
		if (!TextUtils.isEmpty(diYu)) {
			// The text is split at its first comma. Text with no comma leaves province and city
			// unchanged.
			int spaceIndex = diYu.indexOf(",");
			if (spaceIndex != -1) {
				province = diYu.substring(0, spaceIndex);
				city = diYu.substring(spaceIndex + 1);

				// If the province part is "全部地区" (all regions), both codes are cleared, so no
				// region is sent.
				if (province.equals("全部地区")) {
					province = "";
					city = "";
				} else if (city.equals("全部地区")) {
					// If only the city part is "全部地区", the whole code string is used as the
					// province and the city is left empty.
					province = diYuCode;
					city = "";
				} else {
					// This expects diYuCode to hold two codes joined by a comma, in the same
					// layout as diYu. For example, diYu "P,C" with code "11,22" gives province
					// "11" and city "22".
					int indexTemp = diYuCode.indexOf(",");
					province = diYuCode.substring(0, indexTemp);
					city = diYuCode.substring(indexTemp + 1);
				}
			}
		}

		HttpUtils http = new HttpUtils();
		String url = UrlData.UPDATE_GROUP;
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		// All five parameters are sent in both modes. The value that was not edited goes out as an
		// empty string.
		params.addBodyParameter("GBID", gbid);
		params.addBodyParameter("UserID", UIID);
		params.addBodyParameter("ProvinceCode", province);
		params.addBodyParameter("CityCode", city);
		params.addBodyParameter("FIID", lingYuID);

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							String result = responseInfo.result;
							// 解析
							JSONObject jsonObject = new JSONObject(result);
							// A missing "Code" throws here. The catch below then shows the failure
							// toast.
							int code = jsonObject.getInt("Code");
							if (10000 == code) {
								// Success is decided by the boolean in "Result", not by the code
								// alone.
								boolean delete = jsonObject.getBoolean("Result");
								if (delete) {
									Toast.makeText(getApplicationContext(),
											"修改成功", Toast.LENGTH_SHORT).show();
									Intent data = new Intent();
									// Returns the display text so the caller can update its screen
									// without asking the server again.
									data.putExtra("name", name);
									data.putExtra("diyu", diYu);
									setResult(RESULT_OK, data);
									finish();
								} else {
									Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								// For any other code, the server's own message is shown and the
								// screen stays open.
								String message = jsonObject.getString("Message");
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	private FieldBean lingYu;
	private String diYuCode;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled pickers are ignored. FieldChoiceActivity returns -1, which equals RESULT_OK, so
		// its result is accepted.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LINGYU:// 领域选择
				// The "bean" key matches the key FieldChoiceActivity puts its selection under.
				lingYu = (FieldBean) data.getSerializableExtra("bean");
				tv_lingyu.setText(lingYu.FIName);
				lingYuID = lingYu.FIID;
				break;
			case REQUEST_DIYU:// 地域选择的方法
				// "second" holds the display text and "code" holds the matching codes. Both are
				// read from the region picker's result.
				diYu = data.getStringExtra("second");
				diYuCode = data.getStringExtra("code");
				tv_diyu.setText(diYu);
				break;
			}

		}
	}
}

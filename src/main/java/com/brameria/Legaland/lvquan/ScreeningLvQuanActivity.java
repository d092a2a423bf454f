/*
 * Filter screen that gathers search text, an optional region and at most one tag, then opens
 * ScreeningResultActivity with them as extras. init wires the views and calls getType, which fills
 * a selectable tag grid; typeClick toggles stid, and onActivityResult stores region names and
 * codes from the picker. Unlike the publish screen, the picker is opened with isAll set, and
 * nothing here is cached.
 */
package com.brameria.Legaland.lvquan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.adapter.ApplyTypeAdapter;
import com.brameria.Legaland.common.bean.TypeChoiceBean;
import com.brameria.Legaland.task.GetSalonTagList;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CustomGridView;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;

public class ScreeningLvQuanActivity extends BaseActivity implements
		ApplyTypeAdapter.OnTypeClickListener {

	private ImageView iv_location;
	private TextView tv_cancel_lvquan, tv_location;
	private EditText edt_search;
	private String content;

	private ApplyTypeAdapter adapter_type;
	private CustomGridView gridview;
	/**
	 * Empty means no tag; it is forwarded as is to the results screen.
	 */
	private String stid = "";
	private String[] splits;
	/**
	 * Null until a region is picked; [0] is the province code and [1] the city code.
	 */
	private String[] splitsCode;
	private Intent intent;

	@Override
	public void setContentView() {
		setContentView(R.layout.screening_lvquan_activity);
	}

	@Override
	public void init() {
		tv_cancel_lvquan = (TextView) findViewById(R.id.tv_cancel_lvquan);
		tv_cancel_lvquan.setOnClickListener(this);
		// 搜索文字
		edt_search = (EditText) findViewById(R.id.edt_search);
		// 位置
		findViewById(R.id.ll_location).setOnClickListener(this);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		tv_location = (TextView) findViewById(R.id.tv_location);
		// 类型
		gridview = (CustomGridView) findViewById(R.id.gridview);

		hideKeyboard();
		getType();
	}

	private void getType() {
		new GetSalonTagList() {
			private ProgressDialog dialog;

			protected void onPreExecute() {
				dialog = new ProgressDialog(ScreeningLvQuanActivity.this);
				dialog.setMessage("加载中...");
				dialog.show();
			}

			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Only result code 10000 builds the tag grid; otherwise the server message is
				// shown and no tag can be chosen.
				if (getResultCode() == 10000) {
					adapter_type = new ApplyTypeAdapter(
							ScreeningLvQuanActivity.this, getResultList(), true);
					gridview.setAdapter(adapter_type);
					adapter_type
							.setOnTypeClickListener(ScreeningLvQuanActivity.this);
				} else {
					Toast.makeText(ScreeningLvQuanActivity.this,
							getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			};

		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_location:

			intent = new Intent(this, ProvinceSelectPinYinActivity.class);
			intent.putExtra("publish", true);
			intent.putExtra("isAll", true);
			startActivityForResult(intent, REQUESTCODE_DISTRICT);

			break;
		case R.id.tv_cancel_lvquan:

			// Search text and stid are always forwarded; region codes are empty strings when no
			// region was picked.
			intent = new Intent(this, ScreeningResultActivity.class);

			if (splitsCode != null) {
				content = edt_search.getText().toString();
				intent.putExtra("content", content);
				intent.putExtra("provinceCode", splitsCode[0]);

				// A city code of a single space is forwarded as an empty string, the same value
				// sent when no region is chosen.
				if (" ".equals(splitsCode[1])) {
					intent.putExtra("cityCode", "");
				} else {
					intent.putExtra("cityCode", splitsCode[1]);
				}
				intent.putExtra("stid", stid);

			} else {
				content = edt_search.getText().toString();
				intent.putExtra("content", content);
				intent.putExtra("provinceCode", "");
				intent.putExtra("cityCode", "");
				intent.putExtra("stid", stid);

			}

			startActivity(intent);
			hideKeyboard();
			break;

		default:
			break;
		}

	}

	private final int REQUESTCODE_DISTRICT = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				String second = data.getStringExtra("second");
				String code = data.getStringExtra("code");
				// Names and codes arrive as comma-separated pairs; the first two names are shown
				// next to the selected location icon.
				splits = second.split(",");
				splitsCode = code.split(",");

				tv_location.setText(splits[0] + "  " + splits[1]);
				iv_location.setImageResource(R.drawable.icon_location_selected);
				break;
			}
		}

	}

	public void typeClick(int position, TypeChoiceBean typeChoiceBean,
			TextView textView) {
		// Tapping the selected tag clears the filter; any other tap makes that tag the only
		// selected one.
		if (!TextUtils.isEmpty(stid) && typeChoiceBean.STID.equals(stid)) {
			adapter_type.setPos(position, false);
			adapter_type.notifyDataSetChanged();
			stid = "";

		} else {
			adapter_type.setPos(position, true);
			adapter_type.notifyDataSetChanged();
			stid = typeChoiceBean.STID;
		}
	}
}

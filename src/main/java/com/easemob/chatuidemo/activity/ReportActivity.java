package com.easemob.chatuidemo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameria.Legaland.R;
import com.brameria.Legaland.task.ReportTask;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 举报用户（reporttype 0）或群（reporttype 1）；extra username 为被举报的 id
 */
public class ReportActivity extends BaseActivity {
	private EditText edt_content;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_report);
	}

	@Override
	public void init() {
		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		topBar.setLeftImage(R.drawable.back);
		topBar.setRightToGone(false, false);
		topBar.setTitle(getString(R.string.report));
		edt_content = (EditText) findViewById(R.id.edt_content);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_submit) {
			return;
		}
		String content = edt_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showTost("请填写举报理由");
			return;
		}
		new ReportTask(content, getIntent().getStringExtra("reporttype"), getIntent().getStringExtra("username")) {
			@Override
			protected void onPreExecute() {
				showDialog("正在提交...");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				BaseResult baseResult = getBaseResult();
				if (baseResult != null && baseResult.Code == 10000) {
					showTost("举报成功");
					finish();
				} else {
					showTost(baseResult == null ? "举报失败" : baseResult.Message);
				}
			}
		}.run();
	}
}

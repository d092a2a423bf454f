/*
 * Shows a list of fields loaded by a FieldCoiceTask and hands the tapped one back to the caller.
 * init sets up the top bar and the row click, then starts the load. When the task reports code
 * 10000, the list is kept in beans and bound through a fresh adapter; otherwise the task's message
 * is toasted. Tapping a row puts that FieldBean under the "bean" extra, sets the result and
 * finishes.
 */
package com.brameria.Legaland.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.adapter.FieldAdapter;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.task.FieldCoiceTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 领域选择
 * 
 * */
public class FieldChoiceActivity extends BaseActivity implements CommonTopBar.OnClickLeftImageListener {
	/**
	 * -1 is the value of Activity.RESULT_OK, so callers can check for the standard success code.
	 */
	private final int RESULTCODE_FIELD = -1;
	private ListView lv_field;
	private FieldAdapter adapter;
	private List<FieldBean> beans = new ArrayList<FieldBean>();
	private CommonTopBar commonTopBar;

	@Override
	public void setContentView() {
		setContentView(R.layout.field_choice_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setTitle(getString(R.string.lawcase_field_choice));
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setLeftImage(R.drawable.back); // 设置左键
		lv_field = (ListView) findViewById(R.id.lv_field);
		lv_field.setDivider(null);
		lv_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// beans is the same list given to the adapter, so position indexes it directly; it
				// stays empty until a load succeeds.
				bundle.putSerializable("bean", (Serializable) beans.get(position));
				intent.putExtras(bundle);
				setResult(RESULTCODE_FIELD, intent);
				finish();
			}
		});
		initData();
	}

	/** 初始化数据方法 */
	private void initData() {
		FieldCoiceTask task = new FieldCoiceTask("1") {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(FieldChoiceActivity.this);
				dialog.setMessage("加载中...");
				dialog.show();
			};

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// 10000 is the task's success code; on any other code beans and the list are left
				// as they were.
				if (getResultCode() == 10000) {
					beans = getResultList();
					notifyAdapter(getResultList());
				} else {
					Toast.makeText(FieldChoiceActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.run();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onClickLeftImage() {

	}

	/**
	 * A new adapter is built and attached on every call rather than reusing the field.
	 */
	private void notifyAdapter(List<FieldBean> list) {
		adapter = new FieldAdapter();
		adapter.setData(list);
		lv_field.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}

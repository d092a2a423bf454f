/*
 * Shows the same remote field list as a single-choice picker: tapping a row at once returns that
 * FieldBean to the caller and closes the screen. init configures the top bar, makes the imageview
 * and tv_text views visible, attaches the item listener and starts the load. A successful
 * FieldCoiceTask result both replaces beans and feeds a new PersonalFieldAdapter. The tap handler
 * indexes beans by row position, so the two must stay in step. The Done button is wired, but its
 * handler does nothing.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.mine.adapter.PersonalFieldAdapter;
import com.brameria.Legaland.task.FieldCoiceTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldChoiceForPersonal extends BaseActivity implements CommonTopBar.OnClickLeftImageListener, CommonTopBar.OnClickRightTxtListener{
	private ListView lv_field;
	private List<FieldBean> beans = new ArrayList<FieldBean>();
	private CommonTopBar commonTopBar;
	private PersonalFieldAdapter adapter;
	private TextView text;
	private ImageView imageview;
	private final int RESULTCODE_FIELD = -1;

	@Override
	public void setContentView() {
		this.setContentView(R.layout.field_choice_activity);
	}

	@Override
	public void init() {
		
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setTitle(getString(R.string.lawcase_field_choice));
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setOnClickLeftImageListener(this);
		commonTopBar.setHeaderRightText("完成");
		commonTopBar.setOnClickRightTxtListener(this);
		imageview = (ImageView) findViewById(R.id.imageview);
		text = (TextView) findViewById(R.id.tv_text);
		imageview.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		lv_field = (ListView) findViewById(R.id.lv_field);
		lv_field.setDivider(null);
		lv_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent();
				Bundle bundle = new Bundle();
				// position comes from the list view and is used directly as an index into beans,
				// which holds the last successful load. Before any load succeeds, beans is empty
				// and the list has no rows to tap.
				bundle.putSerializable("bean", (Serializable) beans.get(position));
				intent.putExtras(bundle);
				// -1 is Activity.RESULT_OK, so the caller receives the tapped bean as a successful
				// result.
				setResult(RESULTCODE_FIELD, intent);
				finish();
			}
		});
		
		initData();
	}

	private void initData() {
		new FieldCoiceTask("1") {
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(FieldChoiceForPersonal.this);
				dialog.setMessage("加载中...");
				dialog.show();
			}
			
			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Any code other than 10000 shows the task's message and leaves the list without
				// an adapter, so there is nothing to tap.
				if(getResultCode()== 10000){
					beans = getResultList();
					notifyAdapter(getResultList());
				}else{
					Toast.makeText(FieldChoiceForPersonal.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
		
	}

	@Override
	public void onClick(View v) {
		
	}
	private void notifyAdapter(List<FieldBean> fieldBeans){
		adapter = new PersonalFieldAdapter();
		adapter.setData(fieldBeans);
		lv_field.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickLeftImage() {
		
	}

	@Override
	public void onClickRightTxt() {
		
	}

	
}

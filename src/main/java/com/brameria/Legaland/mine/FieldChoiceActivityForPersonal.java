/*
 * Shows a multi-select list of fields loaded by FieldCoiceTask, and returns the chosen ones to the
 * caller when Done is tapped. init reads the "field" extra, sets up the top bar and list, then
 * starts the load. On success, the list and the "field" string go to a new
 * FieldAdapterForPersonal. Choices are read from the static hashMaps, which this class clears but
 * never fills. onClickRightTxt copies every map value into fieldBeans, wraps them in a Bean under
 * the "bean" extra and finishes.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.Bean;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.mine.adapter.FieldAdapterForPersonal;
import com.brameria.Legaland.task.FieldCoiceTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FieldChoiceActivityForPersonal extends BaseActivity implements CommonTopBar.OnClickLeftImageListener, CommonTopBar.OnClickRightTxtListener{
	private ListView lv_field;
	private List<FieldBean> beans = new ArrayList<FieldBean>();
	private CommonTopBar commonTopBar;
	private FieldAdapterForPersonal adapter;
	/**
	 * This map is static, so its entries outlive any one screen instance. It is emptied when the
	 * screen opens and after Done has copied them into the result.
	 */
	public static Map<Integer, FieldBean> hashMaps = new HashMap<Integer, FieldBean>();
	private String field;
	/**
	 * The value -1 is the same as Activity.RESULT_OK, so the caller receives this result as a
	 * success.
	 */
	private final int RESULTCODE_FIELD = -1;
	@Override
	public void setContentView() {
		this.setContentView(R.layout.field_choice_activity_personal);
	}

	@Override
	public void init() {
		hashMaps.clear();
		// Passed unchanged to the adapter together with the loaded list. It is null if the caller
		// set no such extra.
		field = getIntent().getStringExtra("field");
		
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setTitle(getString(R.string.lawcase_field_choice));
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setOnClickLeftImageListener(this);
		commonTopBar.setHeaderRightText("完成");
		commonTopBar.setOnClickRightTxtListener(this);
		
		lv_field = (ListView) findViewById(R.id.lv_field);
		lv_field.setDivider(null);
		
		initData();
	}

	private void initData() {
		new FieldCoiceTask("1") {
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(FieldChoiceActivityForPersonal.this);
				dialog.setMessage("加载中...");
				dialog.show();
			}
			
			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Only result code 10000 fills the list. Any other code shows the task's message
				// as a toast and leaves the list without an adapter.
				if(getResultCode()== 10000){
					beans = getResultList();
					notifyAdapter(getResultList());
				}else{
					Toast.makeText(FieldChoiceActivityForPersonal.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
		
	}

	@Override
	public void onClick(View v) {
		
	}
	private void notifyAdapter(List<FieldBean> fieldBeans){
		// A new adapter is built on each successful load rather than updating the old one, so a
		// load replaces the whole list.
		adapter = new FieldAdapterForPersonal();
		adapter.setData(fieldBeans,field);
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
			Intent intent =new Intent();
			Iterator<Map.Entry<Integer, FieldBean>> iterator = hashMaps.entrySet().iterator();
			 while(iterator.hasNext()) {  
		        // Values come out in HashMap iteration order, not in list order, so the returned
		        // fields may be in a different sequence from the screen.
		        Map.Entry<Integer, FieldBean> entry = (Map.Entry<Integer, FieldBean>)iterator.next();  
		        fieldBeans.add((FieldBean) entry.getValue());
			 }
			 // fieldBeans is a field rather than a local, so the Bean handed back holds everything
			 // added to it on this instance.
			 bean.beans = fieldBeans;
			 Bundle bundle =new Bundle();
			 bundle.putSerializable("bean", bean);
			 intent.putExtras(bundle);
			 setResult(RESULTCODE_FIELD, intent);
			 hashMaps.clear();
			 finish();
	}
	private List<FieldBean> fieldBeans = new ArrayList<FieldBean>();
	private Bean bean = new Bean(); 

	
}

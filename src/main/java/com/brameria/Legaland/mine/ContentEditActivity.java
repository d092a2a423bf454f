/*
 * Edits one profile section: the intent's "bean" extra, e.g. "成功案例@2", is split so the title shows
 * in the top bar and the code picks what GetPerfectDataTask loads and PerfectUserInfoTask saves.
 * init calls getUserData, which also sets the uiid that a later submit sends.
 */
package com.brameria.Legaland.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameria.Legaland.R;
import com.brameria.Legaland.task.GetPerfectDataTask;
import com.brameria.Legaland.task.PerfectUserInfoTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 微站数据编辑
 *
 */
public class ContentEditActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener{

	private CommonTopBar commonTopBar;
	private String title;
	private String[] splits;
	private EditText edittext;
	private String uiid;
	private String content;

	@Override
	public void setContentView() {
		// Read before the layout so splits is ready in init; the extra must contain "@" because
		// splits[1] is read later.
		title = getIntent().getStringExtra("bean");
		splits = title.split("@");
		setContentView(R.layout.content_edit_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(splits[0]);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false,true);
		commonTopBar.setHeaderRightText("提交");
		commonTopBar.setOnClickRightTxtListener(this);
		edittext = (EditText) findViewById(R.id.edittext);
		// Height is two thirds of the screen width, e.g. 1080 px wide gives 720.
		setLayoutParams(edittext,getScreenWidth(), getScreenWidth()*2/3);
		getUserData();
	}
	private void getUserData() {
		uiid = localCache.getUIID();
		new GetPerfectDataTask(uiid,splits[1]){
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected void onPostExecute(Void result) {
				if(getBaseResult().Code == 10000){
					edittext.setText(getContent());
					// The cursor is placed after the loaded text so typing continues at the end.
					edittext.setSelection(getContent().length());
				}else{
					ToastUtil.show(ContentEditActivity.this,getBaseResult().Message);
				}
			}
		}.run();
	}
	
	@Override
	public void onClick(View arg0) {

		
	}


	@Override
	public void onClickRightTxt() {
		content = edittext.getText().toString();
		// Empty input shows a toast and sends nothing; the text is not trimmed, so whitespace-only
		// content is sent as is.
		if(TextUtils.isEmpty(content)){
			ToastUtil.show(ContentEditActivity.this, "您还没有输入任何内容");
			return;
		}
		new PerfectUserInfoTask(uiid, splits[1], content){
			@Override
			protected void onPreExecute() {
				showDialog("提交中");
			}
			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if(getBaseResult().Code == 10000){
					ToastUtil.show(ContentEditActivity.this, "提交成功");
					hideKeyboard();
					// On success the keyboard is hidden before the screen closes.
					finish();
				}else{
					ToastUtil.show(ContentEditActivity.this, getBaseResult().Message);
				}
			}
		}.run();
	}

}

/*
 * Menu of five profile sections; tapping one opens ContentEditActivity with a "title@code" string,
 * codes 1 to 5, which the editor splits into its title and the section code.
 */
package com.brameria.Legaland.mine;

import android.view.View;

import com.brameria.Legaland.R;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 完善个人资料
 * 
 */
public class ConsummatePerDataActivity extends BaseActivity {

	private CommonTopBar commonTopBar;

	@Override
	public void setContentView() {
		setContentView(R.layout.consummate_data_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("我的微站");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false,false);
		// Every row sends its click to onClick, which maps the view id to a section.
		findViewById(R.id.tv_education_bg).setOnClickListener(this);
		findViewById(R.id.tv_occupation_experience).setOnClickListener(this);
		findViewById(R.id.tv_socail_post).setOnClickListener(this);
		findViewById(R.id.tv_glory_award).setOnClickListener(this);
		findViewById(R.id.tv_success_case).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Example: the occupation row sends "职业经历@1", so the editor shows 职业经历 as its title and
		// loads and submits under code 1.
		switch (arg0.getId()) {
		case R.id.tv_occupation_experience:
			TurnToActivityUtils.TurnToNormalActivity(this, ContentEditActivity.class, "职业经历@1");
			break;
		case R.id.tv_success_case:
			TurnToActivityUtils.TurnToNormalActivity(this, ContentEditActivity.class, "成功案例@2");
			break;
		case R.id.tv_socail_post:
			TurnToActivityUtils.TurnToNormalActivity(this, ContentEditActivity.class, "社会职务@3");
			break;
		case R.id.tv_glory_award:
			TurnToActivityUtils.TurnToNormalActivity(this, ContentEditActivity.class, "荣誉奖励@4");
			break;
		case R.id.tv_education_bg:
			TurnToActivityUtils.TurnToNormalActivity(this, ContentEditActivity.class, "教育背景@5");
			break;

		}

	}
}

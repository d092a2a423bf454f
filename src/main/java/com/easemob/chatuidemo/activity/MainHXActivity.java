package com.easemob.chatuidemo.activity;

import android.view.View;

import com.easemob.chatuidemo.fragment.NewChatFragment;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;

/**
 * 首页“消息”和“通讯录”两个标签页：承载 NewChatFragment，extra hxactivity 为 chat 或 address
 */
public class MainHXActivity extends BaseActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main_hx);
	}

	@Override
	public void init() {
		NewChatFragment chatFragment = new NewChatFragment();
		chatFragment.setTarget(getIntent().getStringExtra("hxactivity"));
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, chatFragment).commit();
	}

	@Override
	public void onClick(View v) {
	}
}

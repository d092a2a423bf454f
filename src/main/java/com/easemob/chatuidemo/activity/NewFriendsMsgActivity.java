package com.easemob.chatuidemo.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.easemob.chatuidemo.fragment.NewFriendNotifyFragment;
import com.easemob.chatuidemo.fragment.NewGroupNotifyFragment;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 申请与通知：好友申请和入群申请两页
 */
public class NewFriendsMsgActivity extends BaseActivity {
	private Fragment friendFragment;
	private Fragment groupFragment;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_new_friends_msg);
	}

	@Override
	public void init() {
		friendFragment = new NewFriendNotifyFragment();
		groupFragment = new NewGroupNotifyFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, friendFragment)
				.add(R.id.fragment_container, groupFragment).hide(groupFragment).commit();
		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		topBar.setLeftImage(R.drawable.back);
		topBar.setRightToGone(false, false);
		topBar.setCenterSelect("好友申请", "入群申请");
		topBar.setOnClickCenterSelector(new CommonTopBar.OnClickCenterSelector() {
			@Override
			public void onClickCenterSelector(int position) {
				getSupportFragmentManager().beginTransaction().hide(position == 0 ? groupFragment : friendFragment)
						.show(position == 0 ? friendFragment : groupFragment).commit();
			}
		});
		topBar.clickCenterLeft();
	}

	@Override
	public void onClick(View v) {
	}
}

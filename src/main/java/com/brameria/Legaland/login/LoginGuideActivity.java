/*
 * Offers a choice between registering and logging in. Each choice first writes one boolean to
 * eight local-cache flags, false for registration and true for login, and then opens
 * RegistStepOneActivity or LoginActivity.
 */
package com.brameria.Legaland.login;

import android.view.View;

import com.brameria.Legaland.R;
import com.brameria.Legaland.regist.RegistStepOneActivity;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;

public class LoginGuideActivity extends BaseActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.login_guide_activity);
	}

	@Override
	public void init() {
		// Both buttons are handled by onClick below.
		findViewById(R.id.regist_right_now).setOnClickListener(this);
		findViewById(R.id.login_right_now).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_right_now:
			// Registration writes false to every flag, while login writes true.
			setLocalCache(false);
			TurnToActivityUtils.TurnToNormalActivity(LoginGuideActivity.this, RegistStepOneActivity.class, null);
			break;
		case R.id.login_right_now:
			setLocalCache(true);
			TurnToActivityUtils.TurnToNormalActivity(LoginGuideActivity.this, LoginActivity.class, null);
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the same value to all eight flags, so they always agree after either button is
	 * tapped.
	 */
	private void setLocalCache(boolean isChecked) {
		localCache.saveIsChecked(isChecked);
		localCache.saveIsGuideHomePageClicked(isChecked);
		localCache.saveIsAddressListClicked(isChecked);
		localCache.saveIsGroupChatClicked(isChecked);
		localCache.saveIsLvQuanClicked(isChecked);
		localCache.saveIsMyOrdersClicked(isChecked);
		localCache.saveIsMinePageClicked(isChecked);
		localCache.saveIsAccountClicked(isChecked);
	}

}

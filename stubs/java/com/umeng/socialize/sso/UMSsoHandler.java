/*
 * Stand-in for Umeng social UMSsoHandler: a share platform's settings. Android's chooser does the
 * sharing, so registering adds nothing and no sign-in result ever comes back.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

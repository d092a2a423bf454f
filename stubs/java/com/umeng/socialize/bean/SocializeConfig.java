/*
 * Stand-in for the Umeng social share configuration. The share itself goes through Android's chooser, which offers
 * every app that takes the text, so the platforms the app picks and their order are not kept; there is no sign-in,
 * so no SSO handler exists.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void removePlatform(SHARE_MEDIA... media) {
	}

	public void setPlatforms(SHARE_MEDIA... media) {
	}

	public void setPlatformOrder(SHARE_MEDIA... media) {
	}

	/** No platform sign-in runs, so no handler waits for an activity result. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}

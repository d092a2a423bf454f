/*
 * Stand-in for Umeng social UMQQSsoHandler, the QQ share handler: there is no QQ sign-in or share here, so its
 * app id and key are not kept.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}

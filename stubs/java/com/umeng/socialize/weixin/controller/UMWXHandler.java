/*
 * Stand-in for Umeng social UMWXHandler, the WeChat share handler: there is no WeChat sign-in or share here, so
 * its app id, secret and Moments setting are not kept.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}

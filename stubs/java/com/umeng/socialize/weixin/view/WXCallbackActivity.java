/*
 * Stand-in for Umeng social WXCallbackActivity: the screen WeChat would call back after a share. With
 * no WeChat there is nothing to handle, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

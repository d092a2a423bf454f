package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Easemob 2.x UI demo's applib model (com.easemob.applib.model), the settings store of
 * HXSDKHelper: the HX id and password of the logged-in user and the new-message notice switches, kept in
 * SharedPreferences.
 */
public class HXSDKModel {
	private final SharedPreferences prefs;

	public HXSDKModel(Context context) {
		prefs = context.getSharedPreferences("hxsdk_model", Context.MODE_PRIVATE);
	}

	public String getHXId() {
		return prefs.getString("hxid", null);
	}

	public void saveHXId(String hxId) {
		prefs.edit().putString("hxid", hxId).commit();
	}

	public String getPwd() {
		return prefs.getString("pwd", null);
	}

	public void savePassword(String pwd) {
		prefs.edit().putString("pwd", pwd).commit();
	}

	public void setSettingMsgNotification(boolean on) {
		prefs.edit().putBoolean("msg_notification", on).commit();
	}

	public void setSettingMsgSound(boolean on) {
		prefs.edit().putBoolean("msg_sound", on).commit();
	}

	public void setSettingMsgVibrate(boolean on) {
		prefs.edit().putBoolean("msg_vibrate", on).commit();
	}
}

package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMChatOptions: the new-message notice
 * switches; EMChatManager keeps them in SharedPreferences.
 */
public class EMChatOptions {
	boolean notificationEnable = true;
	boolean noticeBySound = true;
	boolean noticedByVibrate = true;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public void setNoticeBySound(boolean sound) {
		noticeBySound = sound;
	}

	public void setNoticedByVibrate(boolean vibrate) {
		noticedByVibrate = vibrate;
	}
}

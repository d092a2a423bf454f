/*
 * Settings screen for new-message alerts with four toggles: a master switch plus sb_voice,
 * sb_shark and sb_quite, each saved to localCache. The master switch also writes the chat SDK's
 * options and the helper model's sound, notification and vibrate settings. init registers every
 * listener first, then sets each toggle from its cached value.
 */
package com.brameria.Legaland.mine;

import android.view.View;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.zcw.togglebutton.ToggleButton;

public class NewMessageNoticeActivity extends BaseActivity{
	CommonTopBar commonTopBar;
	private ToggleButton sb_new_message_notice;
	private ToggleButton sb_voice;
	private ToggleButton sb_shark;
	private ToggleButton sb_quite;
	/**
	 * Fetched once in init and changed in place by the master switch, which pushes it back with
	 * setChatOptions.
	 */
	private EMChatOptions chatOptions;
	@Override
	public void setContentView() {
		setContentView(R.layout.new_msg_nitice_activity);
	}

	@Override
	public void init() {
		commonTopBar=(CommonTopBar)findViewById(R.id.common_top_bar);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false,false);
		commonTopBar.setTitle("新消息通知");
		chatOptions =EMChatManager.getInstance().getChatOptions();		
		sb_quite=(ToggleButton)findViewById(R.id.sb_quite);	
		sb_shark=(ToggleButton)findViewById(R.id.sb_shark);
		sb_voice=(ToggleButton)findViewById(R.id.sb_voice);
		sb_new_message_notice=(ToggleButton)findViewById(R.id.sb_new_message_notice);
		// Each sub-switch only saves its own flag; none of them touches the chat SDK options.
		sb_quite.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				localCache.saveReceiverMessage_quite(on);
			}
		});
		sb_shark.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				localCache.saveReceiverMessage_Shark(on);
			}
		});
		sb_voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				localCache.saveReceiverMessage_Voice(on);
			}
		});
		sb_new_message_notice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// Turning the master switch off disables SDK notification, sound and vibrate, then
				// forces the three sub-switches off both in the cache (on is false here) and on
				// screen.
				if (!on) {
					// 关闭了通知
					chatOptions.setNotificationEnable(false);				
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
					HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
					chatOptions.setNoticedByVibrate(false);
					HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
					sb_quite.setSelected(false);
					sb_shark.setSelected(false);
					sb_voice.setSelected(false);
					localCache.saveReceiverMessage_Shark(on);
					localCache.saveReceiverMessage_Voice(on);
					localCache.saveReceiverMessage_quite(on);
					sb_quite.setToggleOff();
					sb_shark.setToggleOff();
					sb_voice.setToggleOff();
				} else {
					
					// Turning it on re-enables the SDK alerts but leaves the three sub-switches
					// and their cached flags as they were.
					chatOptions.setNotificationEnable(true);
					chatOptions.setNoticeBySound(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);					
					HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
					HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
					chatOptions.setNoticedByVibrate(true);
					HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
				}
				// Saved in both branches, so the cached master flag matches the last toggle.
				localCache.saveReceiverMessage(on);
			}
		});
		// Restores each toggle from the cache; a sub-switch forced off by the master switch stays
		// off here even after the master is turned back on.
		boolean isReceiverNewMsg = localCache.getReceiverMessage();
		if(isReceiverNewMsg){
			sb_new_message_notice.setToggleOn();
		}else{
			sb_new_message_notice.setToggleOff();
		}
		boolean isReceiverNewMsg_voice = localCache.getReceiverMessage_Voice();
		if(isReceiverNewMsg_voice){
			sb_voice.setToggleOn();
		}else{
			sb_voice.setToggleOff();
		}
		boolean isReceiverNewMsg_shark = localCache.getReceiverMessage_Shark();
		if(isReceiverNewMsg_shark){
			sb_shark.setToggleOn();
		}else{
			sb_shark.setToggleOff();
		}
		boolean isReceiverNewMsg_quite = localCache.getReceiverMessage_quite();
		if(isReceiverNewMsg_quite){
			sb_quite.setToggleOn();
		}else{
			sb_quite.setToggleOff();
		}
	}

	/**
	 * No view in this screen registers the activity as its click listener, so there is nothing to
	 * dispatch.
	 */
	@Override
	public void onClick(View v) {
	}
}

package com.easemob.chat;

import java.util.List;

/**
 * Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMConversation: the messages exchanged with one
 * user or group, read from the local store of EMChatManager.
 */
public class EMConversation {
	private final String username;

	EMConversation(String username) {
		this.username = username;
	}

	/** 按时间先后排列的全部消息 */
	public List<EMMessage> getAllMessages() {
		return EMChatManager.getInstance().loadMessages(username);
	}

	public EMMessage getLastMessage() {
		return EMChatManager.getInstance().loadLastMessage(username);
	}
}

package com.easemob.chat;

import java.util.UUID;

/**
 * Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMMessage: one chat message (text only), as
 * the in-process chat service of EMChatManager keeps it.
 */
public class EMMessage {

	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	String msgId;
	String from;
	String to;
	long msgTime;
	ChatType chatType = ChatType.Chat;
	TextMessageBody body;

	EMMessage(Direct direct) {
		this.direct = direct;
	}

	/** 新建一条待发送的消息 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(Direct.SEND);
		message.msgId = UUID.randomUUID().toString();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	/** 会话对方：单聊为对方的用户名，群聊为群 id */
	public String getUserName() {
		return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public TextMessageBody getBody() {
		return body;
	}
}

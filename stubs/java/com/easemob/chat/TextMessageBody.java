package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK 2.x com.easemob.chat.TextMessageBody: the text of a chat message.
 */
public class TextMessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}

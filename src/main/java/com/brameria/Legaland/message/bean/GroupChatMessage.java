/*
 * Chat message sent to a group, adding the name of that group.
 */
package com.brameria.Legaland.message.bean;

public class GroupChatMessage extends ChatMessage {
	private static final long serialVersionUID = 4630252717349939286L;
	public String group;
}

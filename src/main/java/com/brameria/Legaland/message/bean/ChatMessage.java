package com.brameria.Legaland.message.bean;

import java.io.Serializable;

/**
 * 聊天消息的公共字段，单聊、群聊消息都由此派生
 */
public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String msgid;
	public String body;		//文字内容，图片、语音时为文件地址
	public String createtime;
	public String msgtype;
	public String name;
	public String rname;
	public String type;
	public String pic;
	public String top;
	public String faid;
	public boolean isCome;	//是否是收到的消息

	public ChatMessage() {
	}

	public ChatMessage(String id, String body, String createtime, String msgtype, String name, String rname,
			String type, String pic, String top, String faid, boolean isCome) {
		this.id = id;
		this.body = body;
		this.createtime = createtime;
		this.msgtype = msgtype;
		this.name = name;
		this.rname = rname;
		this.type = type;
		this.pic = pic;
		this.top = top;
		this.faid = faid;
		this.isCome = isCome;
	}
}

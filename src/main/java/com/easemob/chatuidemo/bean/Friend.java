package com.easemob.chatuidemo.bean;

/**
 * 建群成员格子中的一位好友
 */
public class Friend {
	public String name;
}

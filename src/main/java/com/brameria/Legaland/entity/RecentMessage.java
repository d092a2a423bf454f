package com.brameria.Legaland.entity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 最近会话（存于 DbUtils），msgCount 为该会话的未读消息数
 */
public class RecentMessage {

	@Id
	public String id;

	public int msgCount;
}

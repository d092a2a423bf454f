package com.brameria.Legaland.answer.bean;

import java.io.Serializable;

public class ReplylistBean implements Serializable {
	private static final long serialVersionUID = 2577274041178155267L;

	public String CreatTime;// 创建时间 String 进行时间美化
	public String ID;// 问题回复ID String
	public String Content;// 回复内容 String
	/**
	 * Held as a string, so check the values "0" to "3" as text rather than as an int.
	 */
	public String UType;// 回复者身份 int 回复者身份[0-3]:游客，律师，普通用户，管理员

	@Override
	public String toString() {
		return "ReplylistBean [CreatTime=" + CreatTime + ", ID=" + ID
				+ ", Content=" + Content + ", UType=" + UType + "]";
	}

}

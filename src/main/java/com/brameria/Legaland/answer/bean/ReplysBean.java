/*
 * Serializable model of one reply to a question, holding the replier's details and the reply text.
 * replylistBeans holds the follow-up replies as ReplylistBean objects. toString lists every field
 * except UIName.
 */
package com.brameria.Legaland.answer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplysBean implements Serializable {
	private static final long serialVersionUID = -943811956141711146L;

	public String ID;// 问题回复ID String
	public String Content;// 回复内容 String
	public String Nickname;// 回复者昵称 String
	public String CreatTime;// 回复创建时间 String 进行时间美化
	public String UIID;// 回复者内部ID String
	public String UHeadImgUrl;// 回复者头像路径 String
	public String UIName;
	public String UType;// 回复者身份 String 回复者身份[0-3]:游客，律师，普通用户，管理员
	/**
	 * Initialised here so callers can add follow-ups without a null check.
	 */
	public List<ReplylistBean> replylistBeans = new ArrayList<ReplylistBean>();// 后续回复列表

	@Override
	public String toString() {
		return "ReplysBean [ID=" + ID + ", Content=" + Content + ", Nickname="
				+ Nickname + ", CreatTime=" + CreatTime + ", UIID=" + UIID
				+ ", UHeadImgUrl=" + UHeadImgUrl + ", replylistBeans="
				+ replylistBeans + ", UType=" + UType + "]";
	}

}

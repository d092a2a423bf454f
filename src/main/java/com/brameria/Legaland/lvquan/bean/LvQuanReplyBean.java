/*
 * Serializable record of one reply: an id, the content text, creation time and the replier's name
 * and id, all as Strings, with toString listing each one.
 */
package com.brameria.Legaland.lvquan.bean;

import java.io.Serializable;

/**
 * 回复实体类
 */
public class LvQuanReplyBean implements Serializable{


	private static final long serialVersionUID = 6205887056436462354L;

	public String ID;

	public String Content;

	public String CreateTime;

	public String UIName;

	public String UIID;

	@Override
	public String toString() {
		return "LvQuanReplyBean [ID=" + ID + ", Content=" + Content
				+ ", CreateTime=" + CreateTime + ", UIName=" + UIName
				+ ", UIID=" + UIID + "]";
	}
	
	
	
	
	
}

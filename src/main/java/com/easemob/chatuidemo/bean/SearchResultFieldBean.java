/*
 * Serializable pair of a field name and id; SearchResultAdapter joins the names of a user's
 * entries into one line.
 */
package com.easemob.chatuidemo.bean;

import java.io.Serializable;

public class SearchResultFieldBean implements Serializable{
	private String FIName;
	private String FIID;
	public String getFIName() {
		return FIName;
	}
	public void setFIName(String fIName) {
		FIName = fIName;
	}
	public String getFIID() {
		return FIID;
	}
	public void setFIID(String fIID) {
		FIID = fIID;
	}
}

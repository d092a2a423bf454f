/*
 * Serializable group record whose string properties cover id, name, field name, province, city,
 * member count and picture link, each with a getter and setter. SearchResultAdapter draws a group
 * row from the name, picture, province, city and field name.
 */
package com.easemob.chatuidemo.bean;

import java.io.Serializable;

public class GroupBean implements Serializable {
	private static final long serialVersionUID = 3353820478955358556L;
	private String GBID;   //群ID
	private String GBName;
	private String FIName; //专业领域
	private String GBProvince;
	private String GBCity;
	/**
	 * Held as a String, so it needs parsing before any arithmetic.
	 */
	private String Count; //群成员人数
	private String GBPic; //群头像链接
	public String getGBID() {
		return GBID;
	}
	public void setGBID(String gBID) {
		GBID = gBID;
	}
	public String getGBName() {
		return GBName;
	}
	public void setGBName(String gBName) {
		GBName = gBName;
	}
	public String getFIName() {
		return FIName;
	}
	public void setFIName(String fIName) {
		FIName = fIName;
	}
	public String getGBProvince() {
		return GBProvince;
	}
	public void setGBProvince(String gBProvince) {
		GBProvince = gBProvince;
	}
	public String getGBCity() {
		return GBCity;
	}
	public void setGBCity(String gBCity) {
		GBCity = gBCity;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getGBPic() {
		return GBPic;
	}
	public void setGBPic(String gBPic) {
		GBPic = gBPic;
	}
	
}

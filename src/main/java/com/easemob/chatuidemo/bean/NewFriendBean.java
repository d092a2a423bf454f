/*
 * Plain holder, not Serializable, whose string properties cover the sender (avatar, name, reason,
 * uuid), fields such as faID, faagree, MsgType, FATime and VerifyType, and group fields GBID,
 * GBName, GBPic and GBUserId. Getters and setters only copy values; nothing validates or converts
 * them.
 */
package com.easemob.chatuidemo.bean;

// im接收新朋友实体bean
public class NewFriendBean {
	/**
	 * Fields have package access, so code in this package can read or write them without the
	 * setters.
	 */
	String avator;
	String name;
	String reason;
	String faID;
	String faagree;
	String uuid;
	String MsgType;
	String FATime;
	String GBID;
	String GBName;
	String GBPic;
	String GBUserId;
	String VerifyType;
	public String getVerifyType() {
		return VerifyType;
	}
	public void setVerifyType(String verifyType) {
		VerifyType = verifyType;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getFaagree() {
		return faagree;
	}
	public void setFaagree(String faagree) {
		this.faagree = faagree;
	}
	public String getAvator() {
		return avator;
	}
	public void setAvator(String avator) {
		this.avator = avator;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getFaID() {
		return faID;
	}
	public void setFaID(String faID) {
		this.faID = faID;
	}
	public String getMsgType() {
		return MsgType;
	}
	public void setMsgType(String msgType) {
		MsgType = msgType;
	}
	public String getFATime() {
		return FATime;
	}
	public void setFATime(String fATime) {
		FATime = fATime;
	}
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
	public String getGBPic() {
		return GBPic;
	}
	public void setGBPic(String gBPic) {
		GBPic = gBPic;
	}
	public String getGBUserId() {
		return GBUserId;
	}
	public void setGBUserId(String gBUserId) {
		GBUserId = gBUserId;
	}
	 
}

/*
 * One-to-one chat message that extends ChatMessage with the peer's account id and three flags:
 * isPrepare, isPlay and isUploading. The flags start false and change only through their setters
 * or direct field writes.
 */
package com.brameria.Legaland.message.bean;

public class SingleChatMessage extends ChatMessage {

	private static final long serialVersionUID = -9040670729655040906L;

	public boolean isPrepare;
	public boolean isPlay;
	public boolean isUploading;
	
	public String account;		//单聊时，账号id

	
	/**
	 * Passes the eleven shared fields up to ChatMessage and keeps only account here; the flags
	 * stay false.
	 */
	public SingleChatMessage(String id, String body, String createtime,
			String msgtype, String name, String rname, String type,
			String pic, String top, String faid, boolean isCome,String account) {
		super(id, body, createtime, msgtype, name, rname, type, pic, top, faid,
				isCome);
		this.account = account;
	}

	/**
	 * Leaves account null and every flag false, so callers fill the fields afterwards.
	 */
	public SingleChatMessage() {
	}

	public boolean isPrepare() {
		return isPrepare;
	}

	public void setPrepare(boolean isPrepare) {
		this.isPrepare = isPrepare;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Returns the class's serialization constant through a static accessor.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Prints only fields inherited from ChatMessage; account and the three flags are left out of
	 * the text.
	 */
	@Override
	public String toString() {
		return "SingleChatMessage [id=" + id + ", msgid=" + msgid + ", body="
				+ body + ", createtime=" + createtime + ", msgtype=" + msgtype
				+ ", name=" + name + ", rname=" + rname + ", type=" + type
				+ ", pic=" + pic + ", top=" + top + ", faid=" + faid
				+ ", isCome=" + isCome + "]";
	}
	
}

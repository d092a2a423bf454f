/*
 * Serializable holder of QR code data: user nickname, sex and avatar, group name and picture, and
 * the code with its type. All values are strings, and toString prints every one of them.
 */
package com.brameria.Legaland.mine.bean;

import java.io.Serializable;

public class QRCodeBean implements Serializable {

	private static final long serialVersionUID = -4621357032526725170L;
	/**
	 * 用户昵称
	 */
	public String UName;
	/**
	 * 性别
	 */
	public String USex;
	/**
	 * 群名称
	 */
	public String GBName;
	/**
	 * 群头像
	 */
	public String QPic;
	/**
	 * 二维码
	 */
	public String QCode;
	/**
	 * 二维码类型
	 */
	public String QType;
	/**
	 * 用户头像
	 */
	public String HeadPic;
	public QRCodeBean() {
		super();
	}
	@Override
	public String toString() {
		return "QRCodeBean [UName=" + UName + ", USex=" + USex + ", GBName=" + GBName + ", QPic=" + QPic + ", QCode=" + QCode + ", QType=" + QType + ", HeadPic=" + HeadPic + "]";
	}
	

}

/*
 * Serializable pair of a large image path and a thumbnail path for one image; it has the same two
 * fields as LvQuanBeanChild but is a separate type.
 */
package com.brameria.Legaland.lvquan.bean;

import java.io.Serializable;

/**
 * 活动图片【发布】
 */
public class SalonImgBean implements Serializable{

	private static final long serialVersionUID = 7978004795144248725L;

	public String SImgPath;

	public String MicroImgPath;

	@Override
	public String toString() {
		return "SalonImgBean [SImgPath=" + SImgPath + ", MicroImgPath="
				+ MicroImgPath + "]";
	}
	
	
	
}

/*
 * Serializable pair of image paths, one large image and its thumbnail, held as strings;
 * LvQuanBean, LvQuanDetailBean and SalonListBean each keep a list of these.
 */
package com.brameria.Legaland.lvquan.bean;

import java.io.Serializable;

/**
 * 律圈中图片列表【子集】
 */
public class LvQuanBeanChild implements Serializable{


	private static final long serialVersionUID = 767049213794040270L;

	/**
	 * 活动图片列表【大图】
	 */
	public String SImgPath;

	/**
	 * 活动图片列表【微缩图】
	 */
	public String MicroImgPath;

	@Override
	public String toString() {
		return "LvQuanBeanChild [SImgPath=" + SImgPath + ", MicroImgPath="
				+ MicroImgPath + "]";
	}
	
	
	
}

/*
 * Serializable record of one of the user's own posts, held in the beans list of LvQuanMineBean. It
 * stores time, description, id, tag name, type, image count and image path, and the colour values
 * as Strings. The image path pairs live in a separate list, and isup is a plain boolean with a
 * getter and setter.
 */
package com.brameria.Legaland.lvquan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的律圈详情
 */
public class SalonListBean implements Serializable{

	
	private static final long serialVersionUID = -4844514950423878011L;

	/** 
	  * 时间
	*/
	public String SalonTime;
	
	/**
	 * 我的活动描述
	 */
	public String SalonDescription;
	
	/**
	 * 活动id
	 */
	public String SalonID;

	/**
	 * 活动标签
	 */
	public String STName;
	
	/**
	 * 是否一图多张
	 */
	public String SalonImgCount;
	
	/**
	 * 非一图多张时的图片路径
	 */
	public String SalonImg;
	
	/**
	 * 类型
	 */
	public String Type;
	
	/**
	 * 标签颜色【R】
	 */
	public String R;

	/**
	 * 标签颜色【G】
	 */
	public String G;
	
	/**
	 * 标签颜色【B】
	 */
	public String B;
	
	/**
	 * 标签颜色
	 */
	public String STColor;
	
	/**
	 * Starts as an empty list of LvQuanBeanChild pairs, so callers can add to it without a null
	 * check.
	 */
	public List<LvQuanBeanChild> beans = new ArrayList<LvQuanBeanChild>();

	/**
	 * False by default; the public field and setIsup both change it.
	 */
	public boolean isup = false; 
	
	
	
	public boolean isIsup() {
		return isup;
	}

	public void setIsup(boolean isup) {
		this.isup = isup;
	}

	@Override
	public String toString() {
		return "SalonListBean [SalonTime=" + SalonTime + ", SalonDescription="
				+ SalonDescription + ", SalonID=" + SalonID + ", STName="
				+ STName + ", SalonImgCount=" + SalonImgCount + ", SalonImg="
				+ SalonImg + ", Type=" + Type + ", R=" + R + ", G=" + G
				+ ", B=" + B + ", STColor=" + STColor + ", beans=" + beans
				+ ", isup=" + isup + "]";
	}

	
	
	
	
	
}

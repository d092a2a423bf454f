/*
 * Serializable record for the detail view of one activity. It carries the poster's name, avatar
 * and id, the tag name and colour values, the image path, id, description, time, collect flag,
 * city and province, all as Strings. The images are also kept as a list of LvQuanBeanChild pairs,
 * which starts empty. No field is validated; the class only stores values and prints them.
 */
package com.brameria.Legaland.lvquan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 律圈详情实体类
 */
public class LvQuanDetailBean implements Serializable{

	private static final long serialVersionUID = -5187605099915400958L;

	/**
	 * 活动发起人昵称
	 */
	public String UIName;

	/**
	 * 活动标签
	 */
	public String STName;

	/**
	 * 活动图片
	 */
	public String SalonImg;

	/**
	 * 活动ID
	 */
	public String SalonID;

	/**
	 * 用户头像
	 */
	public String UIPic;

	/**
	 * 活动描述
	 */
	public String SalonDescription;

	/**
	 * 活动时间
	 */
	public String SalonTime;

	/**
	 * 用户ID
	 */
	public String UserID;

	/**
	 * 图片列表
	 */
	public List<LvQuanBeanChild> beans = new ArrayList<LvQuanBeanChild>();

	/**
	 * 颜色
	 */
	public String STColor;

	/**
	 * 活动标签【R】
	 */
	public String R;

	/**
	 * 活动标签【G】
	 */
	public String G;

	/**
	 * 活动标签【B】
	 */
	public String B;

	/**
	 * 是否被收藏
	 */
	public String IsCollect;

	/**
	 * 城市
	 */
	public String City;

	/**
	 * 省份
	 */
	public String Province;

	@Override
	public String toString() {
		// The image list is printed through ArrayList's own toString, so each child's text shows
		// up nested inside square brackets within this output.
		return "LvQuanDetailBean [UIName=" + UIName + ", STName=" + STName
				+ ", SalonImg=" + SalonImg + ", SalonID=" + SalonID
				+ ", UIPic=" + UIPic + ", SalonDescription=" + SalonDescription
				+ ", SalonTime=" + SalonTime + ", UserID=" + UserID
				+ ", beans=" + beans + ", STColor=" + STColor + ", R=" + R
				+ ", G=" + G + ", B=" + B + ", IsCollect=" + IsCollect
				+ ", City=" + City + ", Province=" + Province + "]";
	}
	
	
	
}

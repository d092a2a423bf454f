/*
 * Serializable record for one entry of the activity feed. It holds the post's id, time,
 * description, tag name and colour, the author's name, avatar path and id, a type, image count and
 * paths, and collect and reply flags, plus city and province. Every value is a String, counts and
 * 1/0 flags included, so callers must parse them. Beside the flat fields it keeps a list of
 * LvQuanBeanChild image pairs and an isup boolean with a getter and setter.
 */
package com.brameria.Legaland.lvquan.bean;

import com.brameria.Legaland.message.view.SlideView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 律圈实体类
 */
public class LvQuanBean implements Serializable{


	private static final long serialVersionUID = 1560378359251066977L;

	 /**
	  * Unlike the other fields this is a view object, not a String; it is serialized and printed
	  * along with the data fields.
	  */
	 public SlideView slideView;

	/**
	 * 活动id
	 */
	public String SalonID;

	/**
	 * 活动时间
	 */
	public String SalonTime;

	/**
	 * 描述内容
	 */
	public String SalonDescription;

	/**
	 * 活动标签【发起或参与】
	 */
	public String STName;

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
	 * 用户昵称
	 */
	public String UIName;

	/**
	 * 用户头像路径
	 */
	public String UIPic;

	/**
	 * 用户ID
	 */
	public String UserID;

	/**
	 * 类型
	 */
	public String Type;

	/**
	 * 图片个数
	 */
	public String SalonImgCount;

	/**
	 * 活动图片【相对路径】
	 */
	public String SalonImg;

	/**
	 * 活动图片列表【大图】
	 */
	public String SImgPath;

	/**
	 * 活动图片列表【微缩图】
	 */
	public String MicroImgPath;

	/**
	 * 是否被收藏(1 收藏,0 未收藏)
	 */
	public String IsCollect;

	/**
	 * 活动是否已回复(1 已回复,0 未回复)
	 */
	public String CID;

	/**
	 * 回复次数
	 */
	public String ReplyCount;

	/**
	 * 城市
	 */
	public String City;

	/**
	 * 省份
	 */
	public String Province;

	/**
	 * Starts as an empty list, so callers can add image pairs without a null check; each entry
	 * carries a large path and a thumbnail path.
	 */
	public List<LvQuanBeanChild> beansChild = new ArrayList<LvQuanBeanChild>();

	/**
	 * Defaults to false for every new bean; it can be changed through setIsup or directly, because
	 * the field is public.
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
		return "LvQuanBean [slideView=" + slideView + ", SalonID=" + SalonID
				+ ", SalonTime=" + SalonTime + ", SalonDescription="
				+ SalonDescription + ", STName=" + STName + ", STColor="
				+ STColor + ", R=" + R + ", G=" + G + ", B=" + B + ", UserID="
				+ UserID + ", UIName=" + UIName + ", UIPic=" + UIPic
				+ ", Type=" + Type + ", SalonImgCount=" + SalonImgCount
				+ ", SalonImg=" + SalonImg + ", SImgPath=" + SImgPath
				+ ", MicroImgPath=" + MicroImgPath + ", IsCollect="
				+ IsCollect + ", CID=" + CID + ", ReplyCount=" + ReplyCount
				+ ", City=" + City + ", Province=" + Province + ", beansChild="
				+ beansChild + ", isup=" + isup + "]";
	}
	
	
	
	
}

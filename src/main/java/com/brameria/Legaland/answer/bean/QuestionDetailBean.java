/*
 * Serializable model of one question's detail. It holds the author, location, legal field and
 * content strings, plus two lists: images of ImagesBean and replysBeans of ReplysBean. Both lists
 * start empty, not null. toString prints every field, so nested images and replies appear through
 * their own toString.
 */
package com.brameria.Legaland.answer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情
 * 
 */
public class QuestionDetailBean implements Serializable {
	private static final long serialVersionUID = 5313218881855095944L;

	public String CreatTime;//创建时间	进行时间美化
	public String ID;//问题ID	
	public String Content;//问题内容	
	public String UAccount;//问题作者用户名	
	public String City;// 所在城市
	public String Province;//所在省份
	public String UHeadImgUrl;//用户头像
	public String UIName;
	public String FIName;// 所在法律领域
	public ArrayList<ImagesBean> images = new ArrayList<ImagesBean>();//问题图片集合
	public List<ReplysBean> replysBeans = new ArrayList<ReplysBean>();//问题的回复列表

	@Override
	public String toString() {
		return "QuestionDetailBean [CreatTime=" + CreatTime + ", ID=" + ID
				+ ", Content=" + Content + ", UAccount=" + UAccount
				+ ", images=" + images + ", City=" + City + ", Province="
				+ Province + ", UHeadImgUrl=" + UHeadImgUrl + ", UIName="
				+ UIName + ", replysBeans=" + replysBeans + ", FIName="
				+ FIName + "]";
	}

}

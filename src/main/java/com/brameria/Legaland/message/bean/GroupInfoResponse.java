/*
 * Serializable group profile: id, name, description, industry name, province and city, picture,
 * and member count as a string. It also carries a user's name, picture and id, an int Code, a join
 * flag ISJION where "1" means joined and "0" means not joined, and the member list.
 */
package com.brameria.Legaland.message.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoResponse implements Serializable {

	private static final long serialVersionUID = 2978642058611272147L;
	public String GBID;			// 账号
	public String GBName;			// 账号名称
	public String GBDes;			// 商圈描述
	public String FIName;			// 行业名称
	public String GBProvince;		// 省份
	public String GBPic;			// 商圈缩略图：账号缩略图
	public String GBCity;			//市
	public String GBSize;			//群成员数
	public String GRUName;
	public String UIName;
	public int Code;
	public String UIPic;
	public String UIID;
	public String ISJION;			//标识该用户与群之间的关系（1：已经加入该群；0：未加入该群）
	/**
	 * Starts as an empty ArrayList, so members can be added without a null check; toString prints
	 * each member through GroupMemberBean.toString.
	 */
	public List<GroupMemberBean> beans = new ArrayList<>();
	@Override
	public String toString() {
		return "GroupInfoResponse [GBID=" + GBID + ", GBName=" + GBName
				+ ", GBDes=" + GBDes + ", FIName=" + FIName + ", GBProvince="
				+ GBProvince + ", GBPic=" + GBPic + ", GBCity=" + GBCity
				+ ", GBSize=" + GBSize + ", GRUName=" + GRUName + ", UIName="
				+ UIName + ", Code=" + Code + ", UIPic=" + UIPic + ", UIID="
				+ UIID + ", ISJION=" + ISJION + ", beans=" + beans + "]";
	}
	
}

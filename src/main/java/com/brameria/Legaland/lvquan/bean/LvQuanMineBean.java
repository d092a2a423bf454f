/*
 * Serializable group of the user's own posts for one date. It holds year, month and day strings
 * and a SalonList string next to a list of SalonListBean entries, plus an isup flag with a getter
 * and setter.
 */
package com.brameria.Legaland.lvquan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的律圈 ： 最大的实体类
 */
public class LvQuanMineBean implements Serializable{

	private static final long serialVersionUID = -3975439566129627613L;

	 /** 
	  * 年
	  */
	public String Year;
	
	/**
	 * 月
	 */
	public String Month;
	
	/**
	 * 日
	 */
	public String Day;
	
	/**
	 * 列表
	 */
	public String SalonList;

	/**
	 * Starts as an empty list, so entries can be added right away.
	 */
	public List<SalonListBean> beans = new ArrayList<SalonListBean>();

	public boolean isup = false; 
	
	
	
	public boolean isIsup() {
		return isup;
	}

	public void setIsup(boolean isup) {
		this.isup = isup;
	}

	@Override
	public String toString() {
		return "LvQuanMineBean [Year=" + Year + ", Month=" + Month + ", Day="
				+ Day + ", SalonList=" + SalonList + ", beans=" + beans
				+ ", isup=" + isup + "]";
	}
	

	
	
	
	
}

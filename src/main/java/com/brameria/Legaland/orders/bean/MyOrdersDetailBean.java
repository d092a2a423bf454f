/*
 * Serializable record of one order's full details, covering state, payment, time, service,
 * contact, location, case description, budget, the lawyer's comment and the SMS reminder, with
 * every value held as a string. Its toString lists each field by hand, so a new field has to be
 * added there too before it appears in that output.
 */
package com.brameria.Legaland.orders.bean;

import java.io.Serializable;

/**
 * 订单列表详情
 */
public class MyOrdersDetailBean implements Serializable {

	private static final long serialVersionUID = 5010065403721448674L;

	/**
	 * Order number, the same key as SOID in MyOrdersBean.
	 */
	public String SOID;

	/** 订单状态 */
	public String OPState;
	/** 支付状态 */
	public String PayState;

	/** 支付类型 */
	public String PayType;

	/** 订单创建时间 */
	public String CreateTime;

	/** 支付金额 */
	public String PayMoney;

	public String TimeFormat;

	/** 服务名称 */
	public String STName;

	/** 服务图片 */
	public String STPic;

	/** 联系人 */
	public String Contact;
	/** 电话 */
	public String Phone;

	/** 省份 */
	public String Province;

	/** 城市 */
	public String City;

	/** 案情描述 */
	public String Des;

	/** 预算金额 */
	public String BudgetPrice;

	/** 律师对该单评论 */
	public String SOComment;

	/** 短信提醒 */
	public String Remind;

	@Override
	public String toString() {
		return "MyOrdersDetailBean [SOID=" + SOID + ", OPState=" + OPState + ", PayState=" + PayState + ", PayType=" + PayType + ", CreateTime=" + CreateTime + ", PayMoney=" + PayMoney
				+ ", TimeFormat=" + TimeFormat + ", STName=" + STName + ", STPic=" + STPic + ", Contact=" + Contact + ", Phone=" + Phone + ", Province=" + Province + ", City=" + City + ", Des="
				+ Des + ", BudgetPrice=" + BudgetPrice + ", SOComment=" + SOComment + ", Remind=" + Remind + "]";
	}
	
	


}

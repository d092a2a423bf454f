/*
 * Serializable record of one account entry: creation time, balance, amount and remark, all as
 * strings. These are the same four fields that open MyMoneyBean, and toString prints all of them.
 */
package com.brameria.Legaland.mine.bean;

import java.io.Serializable;

public class MyAccountBean implements Serializable{

	private static final long serialVersionUID = 5662943207691339011L;
	/**
	 * 账单创建时间
	 */
	public String LFCreateTime;
	/**
	 * 账户余额
	 */
	public String LFBalance;
	/**
	 * 金额
	 */
	public String LFMoney;
	/**
	 * 交易数据说明
	 */
	public String LRemark;
	public MyAccountBean() {
		super();
	}
	@Override
	public String toString() {
		return "MyAccountBean [LFCreateTime=" + LFCreateTime + ", LFBalance="
				+ LFBalance + ", LFMoney=" + LFMoney + ", LRemark=" + LRemark
				+ "]";
	}

}

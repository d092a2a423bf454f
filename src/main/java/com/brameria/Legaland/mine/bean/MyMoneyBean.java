/*
 * Serializable record read by both money adapters. The account fields (LFCreateTime, LFBalance,
 * LFMoney, LRemark) are shown when an adapter's flag is false. The withdrawal fields (CreateTime,
 * BWState) are shown when the flag is true. toString prints all six.
 */
package com.brameria.Legaland.mine.bean;

import java.io.Serializable;

public class MyMoneyBean implements Serializable {

	private static final long serialVersionUID = -8608739464498420437L;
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
	/**
	 * 申请提现时间
	 */
	public String CreateTime;
	/**
	 * 提现状态
	 */
	public String BWState;

	public MyMoneyBean() {
		super();
	}

	@Override
	public String toString() {
		return "MyMoneyBean [LFBalance=" + LFBalance + ", CreateTime=" + CreateTime + ", BWState=" + BWState + ", LFCreateTime=" + LFCreateTime + ", LFMoney=" + LFMoney + ", LRemark=" + LRemark + "]";
	}

}

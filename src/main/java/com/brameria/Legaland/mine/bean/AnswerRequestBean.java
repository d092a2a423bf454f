/*
 * Serializable holder of the filters for an answer-list request: field ID, begin and end time,
 * province, city, keyword and my-reply flag. Every value is kept as a string, and toString prints
 * all seven fields.
 */
package com.brameria.Legaland.mine.bean;

import java.io.Serializable;

/**
 * 解答列表请求参数的封装
 */

public class AnswerRequestBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 3634553088465643182L;
	/**
	 * 解答所属领域
	 */
	public String FIID;
	/**
	 * 解答开始时间
	 */
	public String beginTime;
	/**
	 * 省份
	 */
	public String Province;
	/**
	 * 城市
	 */
	public String City;
	/**
	 * 结束时间
	 */
	public String endTime;
	/**
	 * 关键字，内容
	 */
	public String content;

	/**
	 * 是否是我的解答
	 */
	public String isMyReply;

	@Override
	public String toString() {
		return "AnswerRequestBean [FIID=" + FIID + ", beginTime=" + beginTime + ", Province=" + Province + ", City=" + City + ", endTime=" + endTime + ", content=" + content + ", isMyReply=" + isMyReply + "]";
	}

}

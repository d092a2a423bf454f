/*
 * Serializable profile record for a user. It covers location, contact details, lawyer credentials,
 * signature, firm, fields of practice, withdrawable amount and bank card number. The counts
 * (groups, cases, salons, replies) are strings, so they must be parsed before any arithmetic.
 * UserField is space-separated, the same form that FieldAdapterForPersonal.setData splits.
 * toString prints every field, including email, phone and bank card.
 */
package com.brameria.Legaland.mine.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = -8022018925256830151L;
	/**
	 * 用户所在的省份
	 */
	public String UIProvince;
	/**
	 * 用户所在的城市
	 */
	public String UICity;
	/**
	 * 用户的昵称
	 */
	public String UIName;
	/**
	 * 用户的邮箱
	 */
	public String UIEmail;
	/**
	 * 用户的电话号码
	 */
	public String UIPhone;
	/**
	 * 用户的性别
	 */
	public String UISex;
	/**
	 * 用户头像的url地址
	 */
	public String UIPic;
	/**
	 * 用户的律师执业证号
	 */
	public String UILawNumber;
	/**
	 * 用户的个性签名
	 */
	public String UISignature;
	/**
	 * 用户擅长的领域，以空格间隔
	 */
	public String UserField;
	/**
	 * 律师执业证的图片url地址
	 */
	public String UILawPic;
	/**
	 * 用户ID
	 */
	public String UIID;
	/**
	 * 用户加入的群个数
	 */
	public String GroupBaseCount;
	/**
	 * 用户共享的案例个数
	 */
	public String CaseCount;
	/**
	 * 用户关注的沙龙个数
	 */
	public String SalonCount;
	/**
	 * 用户热心帮助的人数
	 */
	public String ReplyCount;
	/**
	 * 用户所在的律所
	 */
	public String UIFirm;
	/**
	 * 用户可提现金
	 */
	public String LBMoney;
	/**
	 * 用户的开户行卡号
	 */
	public String BankCard;
	
	public UserInfoBean() {
		super();
	}

	@Override
	public String toString() {
		return "UserInfoBean [UIProvince=" + UIProvince + ", UICity=" + UICity + ", UIName=" + UIName + ", UIEmail=" + UIEmail + ", UIPhone=" + UIPhone + ", UISex=" + UISex + ", UIPic=" + UIPic + ", UILawNumber=" + UILawNumber + ", UISignature="
				+ UISignature + ", UserField=" + UserField + ", UILawPic=" + UILawPic + ", UIID=" + UIID + ", GroupBaseCount=" + GroupBaseCount + ", CaseCount=" + CaseCount + ", SalonCount=" + SalonCount + ", ReplyCount=" + ReplyCount + ", UIFirm="
				+ UIFirm + ", LBMoney=" + LBMoney + ", BankCard=" + BankCard + "]";
	}


}

/*
 * Serializable holder for a frequently used bank account: the holder's name, card number, bank and
 * branch; toString prints all four fields.
 */
package com.brameria.Legaland.message.bean;

import java.io.Serializable;

/**  
 * @Description: 常用银行bean
 */

public class BankBean implements Serializable {

	private static final long serialVersionUID = 5420729993393250580L;
	public String BName;		//银行姓名
	public String BankNo;		//银行卡号
	public String BankName;		//银行名称
	public String BranchName;	//支行名
	@Override
	public String toString() {
		return "BankBean [BName=" + BName + ", BankNo=" + BankNo
				+ ", BankName=" + BankName + ", BranchName=" + BranchName + "]";
	}
}

/*
 * Serializable record for one row of the order list, with all values held as strings.
 * MyOrdersAdapter uses STName to choose the row's icon and time line, and strips all-zero decimals
 * from TotalMoney.
 */
package com.brameria.Legaland.orders.bean;

import java.io.Serializable;

/**
 * 我的订单
 */
public class MyOrdersBean implements Serializable {

	private static final long serialVersionUID = -1332582820133328114L;
	
	/**订单号*/
	public String SOID;
	/**订单状态*/
	public String OPState;
	/**支付金额*/
	public String TotalMoney;
	/**创建日期*/
	public String CreateTime;
	/**用户id*/
	public String UIID;
	/**服务名称*/
	public String STName;
	/**服务图片*/
	public String STPic;
	/**
	 * Shown as the row's time text, but only for phone and in-person consultations.
	 */
	public String TimeFormat;
	/**标志*/
	public int flag;


	@Override
	public String toString() {
		return "MyOrdersBean [SOID=" + SOID + ", OPState=" + OPState + ", TotalMoney=" + TotalMoney + ", CreateTime=" + CreateTime + ", UIID=" + UIID + ", STName=" + STName + ", STPic="
				+ STPic + ", TimeFormat=" + TimeFormat + ", flag=" + flag + "]";
	}
	
}

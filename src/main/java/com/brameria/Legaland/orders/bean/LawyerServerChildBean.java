/*
 * Serializable record of one lawyer service, passed to the phone consult settings screen as the
 * "bean" extra and replaced there by the server's detail result; every field, including price and
 * the IsDel on/off flag, is a string.
 */
package com.brameria.Legaland.orders.bean;

import java.io.Serializable;

public class LawyerServerChildBean implements Serializable {

	private static final long serialVersionUID = 5530446460784472151L;
	/** 用户服务ID */
	public String USID;
	/** 服务状态 0开启 1关闭 */
	public String IsDel;
	/** 服务类型名称 */
	public String STName;
	/** 分类图片 */
	public String STPic;
	/** 服务价格 */
	public String USPrice;
	/** 服务单位名称 */
	public String USUnit;
	/** 服务分类ID */
	public String STID;

	@Override
	public String toString() {
		return "LawyerServerChildBean [USID=" + USID + ", IsDel=" + IsDel + ", STName=" + STName + ", STPic=" + STPic + ", USPrice=" + USPrice + ", USUnit=" + USUnit + ", STID=" + STID
				+ "]";
	}

	
	
}

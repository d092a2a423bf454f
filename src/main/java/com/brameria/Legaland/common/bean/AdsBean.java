/*
 * Serializable data holder of five public String fields that callers set and read directly;
 * toString prints every field in declaration order.
 */
package com.brameria.Legaland.common.bean;

import java.io.Serializable;

public class AdsBean implements Serializable {

	private static final long serialVersionUID = -3196815395446708762L;

	public String ADID;
	public String ADDes;
	public String ADImgUrl;
	public String ADTranUrl;
	public String Sort;

	@Override
	public String toString() {
		return "AdsBean [ADID=" + ADID + ", ADDes=" + ADDes + ", ADImgUrl="
				+ ADImgUrl + ", ADTranUrl=" + ADTranUrl + ", Sort=" + Sort
				+ "]";
	}

}

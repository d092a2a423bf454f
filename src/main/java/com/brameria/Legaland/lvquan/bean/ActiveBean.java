/*
 * Serializable holder for one activity tag: an id, a display name and colour values, all kept as
 * public String fields with no checks, and a toString that lists every field by name.
 */
package com.brameria.Legaland.lvquan.bean;

import java.io.Serializable;

public class ActiveBean implements Serializable{

	private static final long serialVersionUID = -8268504841238763520L;

	/**
	 * 活动id
	 */
	public String STID;

	/**
	 * 标题
	 */
	public String STName;

	/**
	 * 颜色
	 */
	public String Color;

	/**
	 * Red
	 */
	public String R;

	/**
	 * Green
	 */
	public String G;

	/**
	 * Blue
	 */
	public String B;

	@Override
	public String toString() {
		return "ActiveBean [STID=" + STID + ", STName=" + STName + ", Color="
				+ Color + ", R=" + R + ", G=" + G + ", B=" + B + "]";
	}
	
	
}

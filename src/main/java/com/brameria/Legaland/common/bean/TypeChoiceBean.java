/*
 * Serializable holder of six String fields and one boolean. R, G and B are kept as strings beside
 * Color, isChoiced starts false on a new instance because Java zero-initialises booleans, and
 * toString prints all seven fields.
 */
package com.brameria.Legaland.common.bean;

import java.io.Serializable;

/**
 * 问题类型的Bean
 * 
 */
public class TypeChoiceBean implements Serializable {
	
	private static final long serialVersionUID = -1524915156555243666L;
	public String STID;
	public String STName;
	public String Color;
	public String R;
	public String G;
	public String B;
	public boolean isChoiced;

	@Override
	public String toString() {
		return "TypeChoiceBean [STID=" + STID + ", STName=" + STName
				+ ", Color=" + Color + ", R=" + R + ", G=" + G + ", B=" + B
				+ ", isChoiced=" + isChoiced + "]";
	}

}

/*
 * Serializable holder of three public String fields, the element type of Bean's list; toString
 * prints all three.
 */
package com.brameria.Legaland.common.bean;

import java.io.Serializable;

public class FieldBean implements Serializable {

	private static final long serialVersionUID = 890494266679535827L;

	public String FIID;
	public String FIName;
	public String FIIcon;

	@Override
	public String toString() {
		return "FieldBean [FIID=" + FIID + ", FIName=" + FIName + ", FIIcon="
				+ FIIcon + "]";
	}

}

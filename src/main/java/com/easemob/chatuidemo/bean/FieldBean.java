/*
 * Serializable record of one field's id, name and icon, all strings, with toString printing all
 * three.
 */
package com.easemob.chatuidemo.bean;

import java.io.Serializable;

public class FieldBean implements Serializable{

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

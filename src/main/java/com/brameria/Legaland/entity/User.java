/*
 * Serializable holder of public string fields for one user, in a UI-prefixed group and a
 * GB-prefixed group.
 */
package com.brameria.Legaland.entity;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Pinned to 1 rather than computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	public String UIID;
	public String UIName;
	public String UIPhone;
	public String UILawNumber;
	public String UIEmail;
	public String UIPic;
	public String UISignature;	
	public String UISex;
	public String UIProvince;
	public String UICity;
	public String UserField;
	public String GBID;
	public String GBName;
	public String GBPic;
	public String GBCity;
	public String GBProvince;
	public String FIName;
}

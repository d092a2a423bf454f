package com.brameria.Legaland.entity;

import java.io.Serializable;

/**
 * 群组
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String pic;
	public int count;	//群成员数
}
